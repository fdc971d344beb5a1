/*
 * Full-screen dialog that offers six social targets in a grid. Tapping a cell posts the social
 * service's content to that platform, and the dialog closes when the post completes or the cancel
 * row is tapped. Icon, label and click position are matched by index.
 */
package com.ixrera.bbplayer.player.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.ixrera.bbplayer.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareDialog extends Dialog implements View.OnClickListener {

	private GridView gridView;
	private int[] iconIds;
	private String[] labels;
	private UMSocialService shareService = null;
	private RelativeLayout cancelButton;
	private Activity activity;

	public ShareDialog(Activity context) {
		super(context, R.style.ShareDlgStyle);
		// iconIds, labels and the positions in ShareItemClickListener line up by index, so
		// reordering one means reordering all three.
		iconIds = new int[] { R.drawable.share_wechat, R.drawable.share_wxcircle,
				R.drawable.share_qq, R.drawable.share_qzone, R.drawable.share_sina,
				R.drawable.share_douban };
		labels = new String[] { "微信好友", "微信朋友圈", "QQ好友", "QQ空间", "新浪微博",
				"豆瓣" };
		shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
		activity = context;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.share_board_gridview, null);

		gridView = (GridView) layout.findViewById(R.id.share_gridview);

		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// The bound is fixed at 6, so both arrays need at least six entries.
		for (int i = 0; i < 6; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", iconIds[i]);
			map.put("itemText", labels[i]);
			list.add(map);
		}

		// Each key feeds the view id at the same index: itemImage goes to ItemImage and itemText
		// to ItemText.
		SimpleAdapter adapter = new SimpleAdapter(context, list,
				R.layout.share_board_gridview_item, new String[] { "itemImage",
						"itemText" }, new int[] { R.id.ItemImage, R.id.ItemText });
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ShareItemClickListener());

		// match parent in both directions
		getWindow().setLayout(-1, -1);

		// Must come before the findViewById below, since a Dialog looks views up in its content
		// view; without it the cancel row would not be found.
		setContentView(layout);

		cancelButton = (RelativeLayout) findViewById(R.id.share_board_rl_btn_cancel);
		cancelButton.setOnClickListener(new DismissClickListener(this));

	}

	@Override
	public void onClick(View view) {
	}

	private void shareTo(SHARE_MEDIA shareType) {
		// ShareResultListener dismisses this dialog when the post completes.
		shareService.postShare(activity, shareType, new ShareResultListener(this));
	}

	class ShareItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions outside 0 to 5 do nothing.
			switch (position) {
			case 0:
				shareTo(SHARE_MEDIA.WEIXIN);
				break;
			case 1:
				shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
			case 2:
				shareTo(SHARE_MEDIA.QQ);
				break;
			case 3:
				shareTo(SHARE_MEDIA.QZONE);
				break;
			case 4:
				shareTo(SHARE_MEDIA.SINA);
				break;
			case 5:
				shareTo(SHARE_MEDIA.DOUBAN);
				break;
			default:
				break;
			}

		}
	}
}
