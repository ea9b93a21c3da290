/*
 * Renders PackageManageFragment's mixed list, where each item is either a MyApk or a MyFile. Both
 * buttons carry the row's item as a tag, and taps go back to installPackage or deletePackage.
 */
package com.dordavex.gamebox.fragment;

import android.graphics.BitmapFactory;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordavex.gamebox.R;
import com.draratra.engine.ApkSearchUtils;
import com.draratra.engine.MyApk;
import com.draratra.engine.MyFile;

import java.util.List;

/***
 * 一个安装包（图标、名称、版本、安装状态、大小）或日志/缓存（名称、大小），带安装、删除按钮
 */
class PackageAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Indexed by MyApk.getInstalled(), so that value must be 0, 1 or 2, meaning installed, not
	 * installed, or updatable.
	 */
	private static final String[] INSTALL_STATES = {"已安装", "未安装", "可更新"};
	private final PackageManageFragment fragment;
	private List packages;

	PackageAdapter(PackageManageFragment fragment, List packages) {
		this.fragment = fragment;
		this.packages = packages;
	}

	@Override
	public int getCount() {
		return packages.size();
	}

	@Override
	public Object getItem(int position) {
		return packages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.records_package_item, parent, false);
		}
		Object item = packages.get(position);
		TextView nameView = (TextView) convertView.findViewById(R.id.records_name_tv);
		TextView infoView = (TextView) convertView.findViewById(R.id.records_info_tv);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.records_icon_iv);
		Button installButton = (Button) convertView.findViewById(R.id.records_install_btn);
		Button deleteButton = (Button) convertView.findViewById(R.id.records_delete_btn);
		if (item instanceof MyApk) {
			MyApk apk = (MyApk) item;
			nameView.setText(apk.getApkName());
			infoView.setText("版本" + apk.getVersionName() + "  " + INSTALL_STATES[apk.getInstalled()] + "  "
					+ Formatter.formatFileSize(parent.getContext(), apk.getFileLength()));
			// The icon is decoded from the file path stored on the apk. A null path clears the
			// image, so a recycled row does not keep another row's icon.
			iconView.setImageBitmap(apk.getApk_icon() == null ? null : BitmapFactory.decodeFile(apk.getApk_icon()));
			installButton.setVisibility(View.VISIBLE);
		} else {
			// Any item that is not a MyApk is cast to MyFile. ApkSearchUtils.CACHE labels it as
			// cache, and every other type is labeled as a log.
			MyFile file = (MyFile) item;
			nameView.setText(file.FileName);
			infoView.setText((file.FileType == ApkSearchUtils.CACHE ? "缓存" : "日志") + "  "
					+ Formatter.formatFileSize(parent.getContext(), file.FileLength));
			iconView.setImageBitmap(null);
			// The install button is hidden for files; because rows are recycled, the apk branch
			// must make it visible again.
			installButton.setVisibility(View.GONE);
		}
		installButton.setTag(item);
		installButton.setOnClickListener(this);
		deleteButton.setTag(item);
		deleteButton.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Any click other than the install button is treated as a delete.
		if (v.getId() == R.id.records_install_btn) {
			fragment.installPackage((MyApk) v.getTag());
		} else {
			fragment.deletePackage(v.getTag());
		}
	}
}
