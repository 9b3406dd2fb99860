// Stand-in for SmartSwipe (com.billy.android.swipe.consumer.BezierBackConsumer): swipe-back; the
// content follows the finger instead of a drawn bezier.
package com.billy.android.swipe.consumer;

import com.billy.android.swipe.SwipeConsumer;

public class BezierBackConsumer extends SwipeConsumer {
}
