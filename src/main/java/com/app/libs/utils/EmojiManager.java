/*
 * Keeps a fixed set of bracketed text tokens such as "[爱心]" paired with raw resource IDs, in two
 * forms: a LinkedHashMap for looking a token up and a list of EmojiItem for showing them in order.
 * The constructor fills both, map first and then list, each from its own list of calls, so adding
 * or removing a token means editing both loaders to keep them matching. Most code reaches one
 * shared instance through getInstance, or creates it early with init; the constructor is public,
 * so each direct call builds another independent pair of tables.
 */
package com.app.libs.utils;

import com.app.libs.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EmojiManager {

	/**
	 * Created lazily by getInstance or init and then reused for the life of the process.
	 */
	private static EmojiManager instance;

	/**
	 * LinkedHashMap keeps insertion order, so iterating the map yields tokens in the order they
	 * are put below. A repeated key would replace the ID but keep its first position.
	 */
	private Map<String, Integer> emojiResIds = new LinkedHashMap<String, Integer>();
	/**
	 * Unlike the map, this list keeps duplicates, so every add call becomes a separate entry.
	 */
	private List<EmojiItem> emojiItems = new ArrayList<EmojiItem>();


	/**
	 * Synchronized so that two threads calling at once cannot each see null and build two
	 * instances.
	 */
	public static synchronized EmojiManager getInstance() {
		if (instance == null) {
			instance = new EmojiManager();
		}
		return instance;
	}

	/**
	 * Builds the shared instance ahead of first use so the loading cost is paid here. It does
	 * nothing if an instance already exists.
	 */
	public static void init() {
		if (instance == null) {
			instance = new EmojiManager();
		}
	}

	/**
	 * Each construction runs both loaders once, so after it returns the map has 60 keys and the
	 * list 60 items.
	 */
	public EmojiManager() {
		loadEmojiResIds();
		loadEmojiItems();
	}

	/**
	 * 表情文本与资源ID映射加载
	 */
	private void loadEmojiResIds() {
		// Keys include the square brackets, so a lookup must pass the whole token, for example
		// "[爱心]" and not "爱心".
		emojiResIds.put("[爱心]", R.raw.emoji_aixin);
		emojiResIds.put("[拜托]", R.raw.emoji_baituo);
		emojiResIds.put("[棒棒哒]", R.raw.emoji_bangbangda);
		emojiResIds.put("[抱抱]",R.raw.emoji_baobao);
		emojiResIds.put("[鄙视]", R.raw.emoji_bishi);
		emojiResIds.put("[呆]", R.raw.emoji_dai);
		emojiResIds.put("[大叫]",R.raw.emoji_dajiao);
		emojiResIds.put("[大哭]", R.raw.emoji_daku);
		emojiResIds.put("[打你]", R.raw.emoji_dani);
		emojiResIds.put("[大怒]", R.raw.emoji_danu);
		emojiResIds.put("[大笑]", R.raw.emoji_daxiao);
		emojiResIds.put("[奋斗]", R.raw.emoji_feidou);
		emojiResIds.put("[尴尬]", R.raw.emoji_ganga);
		emojiResIds.put("[鼓掌]", R.raw.emoji_guzhang);
		emojiResIds.put("[害羞]", R.raw.emoji_haixiu);
		emojiResIds.put("[好的]", R.raw.emoji_haode);
		emojiResIds.put("[哼]", R.raw.emoji_heng);
		emojiResIds.put("[坏笑]", R.raw.emoji_huaixiao);
		emojiResIds.put("[惊讶]", R.raw.emoji_jiangya);
		emojiResIds.put("[惊]", R.raw.emoji_jing);
		emojiResIds.put("[机智]", R.raw.emoji_jizhi);
		emojiResIds.put("[咖啡]", R.raw.emoji_kafei);
		emojiResIds.put("[抠鼻]", R.raw.emoji_koubi);
		emojiResIds.put("[快乐]", R.raw.emoji_kuaile);
		emojiResIds.put("[快跑]", R.raw.emoji_kuaipao);
		emojiResIds.put("[困]", R.raw.emoji_kun);
		emojiResIds.put("[老板]", R.raw.emoji_laoban);
		emojiResIds.put("[流汗]", R.raw.emoji_liuhan);
		emojiResIds.put("[礼物]", R.raw.emoji_liwu);
		emojiResIds.put("[玫瑰]", R.raw.emoji_meigui);
		emojiResIds.put("[牛逼]", R.raw.emoji_niubi);
		// Keys are matched case-sensitively, so "[no]" finds nothing while "[NO]" finds this
		// entry.
		emojiResIds.put("[NO]", R.raw.emoji_no);
		emojiResIds.put("[敲打]", R.raw.emoji_qiaoda);
		emojiResIds.put("[俏皮]", R.raw.emoji_qiaopi);
		emojiResIds.put("[切]", R.raw.emoji_qie);
		emojiResIds.put("[亲]", R.raw.emoji_qin);
		emojiResIds.put("[认真]", R.raw.emoji_renzhen);
		emojiResIds.put("[色]", R.raw.emoji_se);
		emojiResIds.put("[生气]", R.raw.emoji_shengqi);
		emojiResIds.put("[受伤]", R.raw.emoji_shoushang);
		emojiResIds.put("[衰]", R.raw.emoji_shuai);
		emojiResIds.put("[逃跑]", R.raw.emoji_taopao);
		emojiResIds.put("[调皮]", R.raw.emoji_tiaopi);
		emojiResIds.put("[挑衅]", R.raw.emoji_tiaoxie);
		emojiResIds.put("[偷笑]", R.raw.emoji_touxiao);
		emojiResIds.put("[吐]",R.raw.emoji_tu);
		emojiResIds.put("[晚安]", R.raw.emoji_wanan);
		emojiResIds.put("[委屈]", R.raw.emoji_weiqu);
		emojiResIds.put("[微笑]", R.raw.emoji_weixiao);
		emojiResIds.put("[握手]", R.raw.emoji_woshou);
		emojiResIds.put("[捂眼睛]", R.raw.emoji_wuyanjingpng);
		emojiResIds.put("[心碎]", R.raw.emoji_xinsui);
		emojiResIds.put("[嘻嘻]", R.raw.emoji_xixi);
		emojiResIds.put("[YES]", R.raw.emoji_yes);
		emojiResIds.put("[疑惑]", R.raw.emoji_yihuo);
		emojiResIds.put("[晕]", R.raw.emoji_yun);
		emojiResIds.put("[再见]", R.raw.emoji_zaijian);
		emojiResIds.put("[早安]", R.raw.emoji_zaoan);
		emojiResIds.put("[龇牙]", R.raw.emoji_ziya);
		emojiResIds.put("[灵感]", R.raw.emoji_linggan);
	}


	/**
	 * 表情列表
	 */
	public List<EmojiItem> getEmojiItems() {
		// Returns the live list held by this instance, not a copy, so an add, remove or setter
		// call by one caller is seen by every other user.
		return emojiItems;
	}

	/**
	 * 表情文本与资源ID映射，为空时返回null
	 */
	public Map<String, Integer> getEmojiResIds() {
		// A map filled by the constructor is never empty, so null comes back only if its entries
		// have been removed through the returned reference.
		if (!emojiResIds.isEmpty()) {
			return emojiResIds;
		} else {
			return null;
		}
	}

	/**
	 * Appends without clearing first, so a second call adds another copy of each entry and the
	 * list grows from 60 to 120 items.
	 */
	public void loadEmojiItems() {
		emojiItems.add(new EmojiItem("[爱心]", R.raw.emoji_aixin));
		emojiItems.add(new EmojiItem("[拜托]", R.raw.emoji_baituo));
		emojiItems.add(new EmojiItem("[棒棒哒]", R.raw.emoji_bangbangda));
		emojiItems.add(new EmojiItem("[抱抱]",R.raw.emoji_baobao));
		emojiItems.add(new EmojiItem("[鄙视]", R.raw.emoji_bishi));
		emojiItems.add(new EmojiItem("[呆]", R.raw.emoji_dai));
		emojiItems.add(new EmojiItem("[大叫]",R.raw.emoji_dajiao));
		emojiItems.add(new EmojiItem("[大哭]", R.raw.emoji_daku));
		emojiItems.add(new EmojiItem("[打你]", R.raw.emoji_dani));
		emojiItems.add(new EmojiItem("[大怒]", R.raw.emoji_danu));
		emojiItems.add(new EmojiItem("[大笑]", R.raw.emoji_daxiao));
		emojiItems.add(new EmojiItem("[奋斗]", R.raw.emoji_feidou));
		emojiItems.add(new EmojiItem("[尴尬]", R.raw.emoji_ganga));
		emojiItems.add(new EmojiItem("[鼓掌]", R.raw.emoji_guzhang));
		emojiItems.add(new EmojiItem("[害羞]", R.raw.emoji_haixiu));
		emojiItems.add(new EmojiItem("[好的]", R.raw.emoji_haode));
		emojiItems.add(new EmojiItem("[哼]", R.raw.emoji_heng));
		emojiItems.add(new EmojiItem("[坏笑]", R.raw.emoji_huaixiao));
		emojiItems.add(new EmojiItem("[惊讶]", R.raw.emoji_jiangya));
		emojiItems.add(new EmojiItem("[惊]", R.raw.emoji_jing));
		emojiItems.add(new EmojiItem("[机智]", R.raw.emoji_jizhi));
		emojiItems.add(new EmojiItem("[咖啡]", R.raw.emoji_kafei));
		emojiItems.add(new EmojiItem("[抠鼻]", R.raw.emoji_koubi));
		emojiItems.add(new EmojiItem("[快乐]", R.raw.emoji_kuaile));
		emojiItems.add(new EmojiItem("[快跑]", R.raw.emoji_kuaipao));
		emojiItems.add(new EmojiItem("[困]", R.raw.emoji_kun));
		emojiItems.add(new EmojiItem("[老板]", R.raw.emoji_laoban));
		emojiItems.add(new EmojiItem("[流汗]", R.raw.emoji_liuhan));
		emojiItems.add(new EmojiItem("[礼物]", R.raw.emoji_liwu));
		emojiItems.add(new EmojiItem("[玫瑰]", R.raw.emoji_meigui));
		emojiItems.add(new EmojiItem("[牛逼]", R.raw.emoji_niubi));
		emojiItems.add(new EmojiItem("[NO]", R.raw.emoji_no));
		emojiItems.add(new EmojiItem("[敲打]", R.raw.emoji_qiaoda));
		emojiItems.add(new EmojiItem("[俏皮]", R.raw.emoji_qiaopi));
		emojiItems.add(new EmojiItem("[切]", R.raw.emoji_qie));
		emojiItems.add(new EmojiItem("[亲]", R.raw.emoji_qin));
		emojiItems.add(new EmojiItem("[认真]", R.raw.emoji_renzhen));
		emojiItems.add(new EmojiItem("[色]", R.raw.emoji_se));
		emojiItems.add(new EmojiItem("[生气]", R.raw.emoji_shengqi));
		emojiItems.add(new EmojiItem("[受伤]", R.raw.emoji_shoushang));
		emojiItems.add(new EmojiItem("[衰]", R.raw.emoji_shuai));
		emojiItems.add(new EmojiItem("[逃跑]", R.raw.emoji_taopao));
		emojiItems.add(new EmojiItem("[调皮]", R.raw.emoji_tiaopi));
		emojiItems.add(new EmojiItem("[挑衅]", R.raw.emoji_tiaoxie));
		emojiItems.add(new EmojiItem("[偷笑]", R.raw.emoji_touxiao));
		emojiItems.add(new EmojiItem("[吐]",R.raw.emoji_tu));
		emojiItems.add(new EmojiItem("[晚安]", R.raw.emoji_wanan));
		emojiItems.add(new EmojiItem("[委屈]", R.raw.emoji_weiqu));
		emojiItems.add(new EmojiItem("[微笑]", R.raw.emoji_weixiao));
		emojiItems.add(new EmojiItem("[握手]", R.raw.emoji_woshou));
		emojiItems.add(new EmojiItem("[捂眼睛]", R.raw.emoji_wuyanjingpng));
		emojiItems.add(new EmojiItem("[心碎]", R.raw.emoji_xinsui));
		emojiItems.add(new EmojiItem("[嘻嘻]", R.raw.emoji_xixi));
		emojiItems.add(new EmojiItem("[YES]", R.raw.emoji_yes));
		emojiItems.add(new EmojiItem("[疑惑]", R.raw.emoji_yihuo));
		emojiItems.add(new EmojiItem("[晕]", R.raw.emoji_yun));
		emojiItems.add(new EmojiItem("[再见]", R.raw.emoji_zaijian));
		emojiItems.add(new EmojiItem("[早安]", R.raw.emoji_zaoan));
		emojiItems.add(new EmojiItem("[龇牙]", R.raw.emoji_ziya));
		emojiItems.add(new EmojiItem("[灵感]", R.raw.emoji_linggan));
	}


	/**
	 * A non-static inner class, so each item holds a reference to its EmojiManager and code
	 * outside must create one through an instance, as in manager.new EmojiItem(...).
	 */
	public class EmojiItem {
		private String text;
		private int resId;

		public EmojiItem(String text, int resId) {
			this.text = text;
			this.resId = resId;
		}

		public int getResId() {
			return resId;
		}

		/**
		 * Items are shared through getEmojiItems, so changing one here changes what every holder
		 * of that list sees.
		 */
		public void setResId(int resId) {
			this.resId = resId;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

	}

}
