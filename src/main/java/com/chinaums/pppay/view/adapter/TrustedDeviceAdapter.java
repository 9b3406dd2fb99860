/*
 * Shows trusted devices as list rows with a model and a prefixed time. getView reuses a recycled
 * row through the holder stored in its tag, or inflates a new row and caches its views, then sets
 * the model text and the time text. getItem, getDeviceTime and getDeviceModel return null for
 * positions past the end.
 */
package com.chinaums.pppay.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.pppay.R;
import com.chinaums.pppay.model.TrustedDevice;

import java.util.List;

public class TrustedDeviceAdapter extends BaseAdapter {

    public Context context;
    public List<TrustedDevice> devices;
    public int count;

    public TrustedDeviceAdapter(Context context, List<TrustedDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    public String getDeviceTime(int position) {
        if (position < devices.size()) return devices.get(position).time;
        else return null;
    }

    public void setDevices(List<TrustedDevice> devices) {
        // Replaces the list without calling notifyDataSetChanged; the caller must refresh.
        this.devices = devices;
    }

    public String getDeviceModel(int position) {
        if (position < devices.size()) return devices.get(position).model;
        else return null;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < devices.size()) return devices.get(position);
        else return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String model = devices.get(position).model;
        String time = devices.get(position).time;
        DeviceViewHolder deviceViewHolder;
        if (convertView == null) {
            // The parent is passed with attachToRoot false, so the row's layout params come from
            // the parent, but the list view attaches the returned row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.temp_trusty_devices_item, parent, false);
            deviceViewHolder = new DeviceViewHolder();
            deviceViewHolder.modelView = (TextView) convertView.findViewById(R.id.device_model);
            deviceViewHolder.timeView = (TextView) convertView.findViewById(R.id.first_time);
            if (position == 0) {
                deviceViewHolder.firstSplitLine = (ImageView) convertView.findViewById(R.id.first_split_line);
                deviceViewHolder.firstSplitLine.setVisibility(View.VISIBLE);
            }
            // The last row gets the last_split_line divider and the others get split_line, decided
            // by the position at inflation time. Row 0 also shows a top line.
            deviceViewHolder.splitLine = (ImageView) convertView.findViewById(position == (devices.size() - 1) ?
                    R.id.last_split_line : R.id.split_line);
            deviceViewHolder.splitLine.setVisibility(View.VISIBLE);
            convertView.setTag(deviceViewHolder);
        } else {
            deviceViewHolder = (DeviceViewHolder) convertView.getTag();
        }
        deviceViewHolder.modelView.setText(model);
        String devideTimeHead = context.getResources().getString(R.string.device_item_default_time);
        // The prefix and the time are joined with no separator; a null time appends "null".
        deviceViewHolder.timeView.setText(devideTimeHead + time);
        return convertView;
    }

    class DeviceViewHolder {
        public TextView modelView;
        public TextView timeView;
        public ImageView splitLine;
        public ImageView firstSplitLine;
    }
}
