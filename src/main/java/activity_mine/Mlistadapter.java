/*
 * List adapter for the profile screen. Each row position is tied to one profile item that is read
 * from and written to SharedPreferences through ShardPreferencesTool. Tapping a row opens that
 * item's editor: the image picker, a text dialog, the date picker, a choice list, a toggle or the
 * password screen. Row content depends only on position, so the title array passed in must follow
 * that order. inIt records a snapshot of the current values, and each edit rewrites single keys
 * and redraws the rows.
 */
package activity_mine;

import activity_login.WangjiMama;

import activity_main.Main_InterFace;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import java.util.Calendar;

import tool.ShardPreferencesTool;

/**
 * 个人信息列表：每行显示并修改一项资料（头像、昵称、区域、生日、性别、收入、两个隐私开关、修改密码）
 * 修改保存到本地，返回时由MyPreference.sendDate()发送
 */
public class Mlistadapter extends BaseAdapter {
	private FragmentActivity activity;
	private String[] title;
	/**
	 * Holds the most recently opened dialog. Each new editor overwrites it, so clearView only
	 * dismisses the latest one.
	 */
	private Dialog dialog;
	/**
	 * Choice lists for rows 4 and 5. The chosen label itself is stored, not its index.
	 */
	private static final String[] SEX = {"男", "女"};
	private static final String[] INCOME = {"3000以下", "3000-5000", "5000-8000", "8000-15000", "15000以上"};

	public Mlistadapter(FragmentActivity activity, String[] title) {
		this.activity = activity;
		this.title = title;
	}

	/**
	 * 记下当前资料（与MyPreference.sendDate的比较顺序一致），再刷新
	 */
	public void inIt() {
		// Values are joined with no separator, so the snapshot only supports comparing the whole
		// string. Any missing key adds "" to it.
		ShardPreferencesTool.saveshare(activity, "mypreferencethis", get("birthday") + get("city") + get("county")
				+ get("income") + get("province") + get("sex") + get("avatar") + get("nick_name"));
		notifyDataSetChanged();
	}

	public void clearView() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	/**
	 * Every read defaults to "", so unset keys show as blank rather than null.
	 */
	private String get(String key) {
		return ShardPreferencesTool.getshare(activity, key, "");
	}

	/**
	 * The value is persisted first and then the rows are redrawn, so a row always shows what is
	 * stored.
	 */
	private void save(String key, String value) {
		ShardPreferencesTool.saveshare(activity, key, value);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The row count follows the title array. Positions past 8 take the default branches: an
		// empty value, and no action on tap.
		return title.length;
	}

	@Override
	public Object getItem(int position) {
		return title[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.mlist_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.mlist_title);
		TextView value = (TextView) convertView.findViewById(R.id.mlist_value);
		SimpleDraweeView avatar = (SimpleDraweeView) convertView.findViewById(R.id.mlist_avatar);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.mlist_switch);
		name.setText(title[position]);
		// Every optional widget is reset before the switch, because a recycled row may have been
		// an avatar row or a switch row.
		avatar.setVisibility(View.GONE);
		check.setVisibility(View.GONE);
		value.setVisibility(View.VISIBLE);
		check.setOnCheckedChangeListener(null);
		switch (position) {
			case 0:
				value.setVisibility(View.GONE);
				avatar.setVisibility(View.VISIBLE);
				String url = get("avatar");
				// A value starting with "res" is used as the URI as it is. Any other value,
				// including "", goes through AppWord.ImgURL with 300.
				avatar.setImageURI(Uri.parse(url.startsWith("res") ? url : AppWord.ImgURL(url, 300)));
				break;
			case 1:
				value.setText(get("nick_name"));
				break;
			case 2:
				value.setText(get("province") + " " + get("city") + " " + get("county"));
				break;
			case 3:
				value.setText(get("birthday"));
				break;
			case 4:
				value.setText(get("sex"));
				break;
			case 5:
				value.setText(get("income"));
				break;
			case 6:
			case 7:
				value.setVisibility(View.GONE);
				check.setVisibility(View.VISIBLE);
				// Rows 6 and 7 read the static flags on MyPreference, not the preferences. Only
				// the string "1" counts as on, so null or any other value shows as off.
				check.setChecked("1".equals(position == 6 ? MyPreference.public_subscribe : MyPreference.friend_auth));
				break;
			default:
				value.setText("");
				break;
		}
		// Each bind sets a new listener that captures the final position, so a tap edits the row
		// currently on screen.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit(position);
			}
		});
		return convertView;
	}

	private void edit(int position) {
		switch (position) {
			case 0://头像：选图后由Main_InterFace裁剪上传（loadpictype 04）
				// Both values are saved before the picker starts, because the picked image is
				// handled after this method has returned.
				ShardPreferencesTool.saveshare(activity, "loadpictype", "04");
				ShardPreferencesTool.saveshare(activity, "selectresource", "1");
				Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				activity.startActivityForResult(pick, Main_InterFace.SELECT_PIC_BY_PICK_PHOTO);
				break;
			case 1:
				input("昵称", get("nick_name"), new OnText() {
					public void text(String s) {
						save("nick_name", s);
					}
				});
				break;
			case 2://区域：省 市 区，以空格分开
				// The prefill is trimmed, so empty parts do not leave leading or trailing spaces
				// in the box.
				input("区域（省 市 区）", (get("province") + " " + get("city") + " " + get("county")).trim(), new OnText() {
					public void text(String s) {
						// Splits on runs of spaces. "广东 广州  天河" gives three parts. With fewer
						// parts the rest are stored as "", and any parts beyond the third are
						// dropped. Empty input stores "" in all three.
						String[] a = s.split(" +");
						String[] keys = {"province", "city", "county"};
						for (int i = 0; i < 3; i++) {
							String v = i < a.length ? a[i] : "";
							ShardPreferencesTool.saveshare(activity, keys[i], v);
							// Each code key gets the same text as its name, because free-text
							// input gives no separate code.
							ShardPreferencesTool.saveshare(activity, keys[i] + "code", v);
						}
						// A single redraw follows all six writes.
						notifyDataSetChanged();
					}
				});
				break;
			case 3:
				Calendar c = Calendar.getInstance();
				dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// The picker's month is zero-based, hence month + 1. For example, 1995, 0,
						// 7 is stored as "1995-01-07".
						save("birthday", String.format("%04d-%02d-%02d", year, month + 1, day));
					}
				}, c.get(Calendar.YEAR) - 20, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
				dialog.show();
				break;
			case 4:
				choose("性别", SEX, "sex");
				break;
			case 5:
				choose("收入", INCOME, "income");
				break;
			case 6:
				// Flips between "1" and "0", and a null or unknown value becomes "1". Both the
				// static field and the preference are updated, because getView reads the static
				// field.
				MyPreference.public_subscribe = "1".equals(MyPreference.public_subscribe) ? "0" : "1";
				ShardPreferencesTool.saveshare(activity, "public_subscribe", MyPreference.public_subscribe);
				notifyDataSetChanged();
				break;
			case 7:
				MyPreference.friend_auth = "1".equals(MyPreference.friend_auth) ? "0" : "1";
				ShardPreferencesTool.saveshare(activity, "friend_auth", MyPreference.friend_auth);
				notifyDataSetChanged();
				break;
			case 8:
				activity.startActivity(new Intent(activity, WangjiMama.class));
				break;
			default:
				break;
		}
	}

	/**
	 * Callback that receives the trimmed text from a dialog.
	 */
	private interface OnText {
		void text(String s);
	}

	/**
	 * Cancel closes the dialog without calling back. Confirm passes the trimmed text, which may be
	 * empty, without any check.
	 */
	private void input(String name, String old, final OnText on) {
		final EditText et = new EditText(activity);
		et.setText(old);
		dialog = new AlertDialog.Builder(activity).setTitle(name).setView(et)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						on.text(et.getText().toString().trim());
					}
				}).show();
	}

	private void choose(String name, final String[] items, final String key) {
		dialog = new AlertDialog.Builder(activity).setTitle(name)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						save(key, items[which]);
					}
				}).show();
	}
}
