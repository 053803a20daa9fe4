/*
 * Binds a list of WritexamModel items into rows that show an image, title, short description, time
 * and a download button, and runs each item's file download from that button. getView fills
 * recycled rows through a view holder. Tapping the button either starts HttpUtil.dowloadFileAnsy
 * into GlabolConst.PDF_PATH or opens the downloaded PDF. Download callbacks go through
 * setStatusByUrl, which posts to the supplied Handler, so mListModels is changed and the list
 * refreshed on that Handler's thread. Each model's downloadStatus and fileLocalPath are the state
 * shared by binding, clicks and callbacks.
 */
package com.miteto.mba.adpter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.model.WritexamModel;
import com.miteto.mba.net.HttpUtil;
import com.miteto.mba.util.SystemUtils;

import java.util.ArrayList;

public class WritexamListAdapter extends BaseAdapter {
	private LayoutInflater lInflater = null;
	private ArrayList<WritexamModel> mListModels = null;
	private Context context = null;
	/**
	 * These hold color resource ids, not color values. Each bind resolves them through
	 * context.getResources().getColor.
	 */
	private int redColor = R.color.red_text_color;
	private int blackColor = R.color.txt_gray_color;
	/**
	 * Download status updates reach the list only through this Handler; when it is null,
	 * setStatusByUrl drops them.
	 */
	private Handler mHandel = null;

	public WritexamListAdapter(Context context, ArrayList<WritexamModel> news,
			Handler handle) {
		this.lInflater = LayoutInflater.from(context);
		this.context = context;
		this.mListModels = news;
		this.mHandel = handle;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to it show on the next
	 * refresh.
	 */
	public void setNews(ArrayList<WritexamModel> news) {
		this.mListModels = news;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the current list, which is the list given to the constructor or to setNews, so
	 * that list must be non-null here.
	 */
	public void addNews(ArrayList<WritexamModel> news) {
		this.mListModels.addAll(news);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mListModels == null ? 0 : mListModels.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise position must be in range.
		return mListModels == null || mListModels.size() == 0 ? null
				: mListModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		StuffItemViewHolder holder;
		// A new row inflates the layout and caches its child views in a holder stored as the row's
		// tag.
		if (convertView == null) {
			holder = new StuffItemViewHolder();

			convertView = lInflater.inflate(R.layout.item_writexa_list, null);

			holder.ivImg = (ImageView) convertView
					.findViewById(R.id.iv_writexam_list);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_writexam_title_list);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_writexam_content_list);
			holder.tvCtime = (TextView) convertView
					.findViewById(R.id.tv_writexam_time_list);
			holder.tvDownload = (TextView) convertView
					.findViewById(R.id.tv_writexam_download_list);
			holder.rllRoot = (RelativeLayout) convertView
					.findViewById(R.id.rll_writexam_root);

			convertView.setTag(holder);

		} else {
			holder = (StuffItemViewHolder) convertView.getTag();

			holder.tvTitle.setText("");
			holder.tvContent.setText("");
			holder.tvCtime.setText("");
			holder.tvDownload.setText("");
			holder.ivImg.setImageBitmap(MBAApplication.SC_IMG);
			holder.tvDownload.setOnClickListener(null);
			holder.tvDownload.setTextColor(context.getResources().getColor(
					blackColor));
		}

		// Cleared on every bind so that a hidden error row holds no model and its button does
		// nothing.
		holder.tvDownload.setTag(null);

		final WritexamModel model = mListModels.get(position);

		// Error items become hidden rows rather than being removed, so row positions still match
		// mListModels.
		if (model.isError) {
			holder.rllRoot.setVisibility(View.GONE);
		} else {
			holder.rllRoot.setVisibility(View.VISIBLE);
			holder.tvTitle.setText(model.getTitle4Display());
			holder.tvContent.setText(model.getShortDescrpt());
			holder.tvCtime.setText(model.getCreateTime4Display());

			// The switch below overwrites this text for the four known statuses; any other status
			// keeps getStatusText() and the reset color.
			holder.tvDownload.setText(model.getStatusText());

			// Red marks the states a tap acts on (not downloaded, failed); gray marks downloaded
			// and in progress.
			switch (model.downloadStatus) {
			case WritexamModel.UNDOWNLOAD:
				holder.tvDownload.setTextColor(context.getResources().getColor(
						redColor));
				holder.tvDownload.setText("下载");
				break;
			case WritexamModel.DOWNLOADED:
				holder.tvDownload.setText("已下载");
				holder.tvDownload.setTextColor(context.getResources().getColor(
						blackColor));
				break;
			case WritexamModel.DOWNLOADING:
				holder.tvDownload.setText("下载中");
				holder.tvDownload.setTextColor(context.getResources().getColor(
						blackColor));
				break;
			case WritexamModel.DOWNLOADFAILED:
				holder.tvDownload.setTextColor(context.getResources().getColor(
						redColor));
				holder.tvDownload.setText("下载失败,点击重试");
				break;
			}

			// The click listener reads its item from this tag, not from the loop variable.
			holder.tvDownload.setTag(model);

			holder.tvDownload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Object obj = v.getTag();

					if (obj != null) {
						final WritexamModel md = (WritexamModel) obj;
						// A tap during DOWNLOADING matches no case and does nothing; only
						// UNDOWNLOAD and DOWNLOADFAILED start a download.
						switch (md.downloadStatus) {
						case WritexamModel.UNDOWNLOAD:
						case WritexamModel.DOWNLOADFAILED:
							String address = md.fileUrl;
							// Marks the item as downloading before the request starts, so after
							// the posted refresh the row shows the in-progress label.
							setStatusByUrl(WritexamModel.DOWNLOADING, address, "", md.id);
							String id = md.id;
							// The item id is passed as the tag and handed back in every callback,
							// so setStatusByUrl can match on both url and id and tell apart items
							// that share a url.
							HttpUtil.dowloadFileAnsy(address, GlabolConst.PDF_PATH,id,
									new HttpUtil.DownloadFileListner() {

										@Override
										public void onProgress(String fileUrl,
												String storePath,
												String percent, int completeMb,Object tag) {
										}

										@Override
										public void onNomoreSpace(
												String fileUrl, String storePath,Object tag) {
											setStatusByUrl(WritexamModel.DOWNLOADFAILED, fileUrl, "", tag);
										}

										@Override
										public void onFinish(String fileUrl,
												String storePath, String localUrl,Object tag) {
											setStatusByUrl(WritexamModel.DOWNLOADED, fileUrl, localUrl, tag);
										}

										@Override
										public void onFailed(String fileUrl,
												String errorStr, Object tag) {
											setStatusByUrl(WritexamModel.DOWNLOADFAILED, fileUrl, "", tag);
										}

										// An existing file counts as a finished download and
										// records its local path.
										@Override
										public void onExist(String fileUrl,
												String path, String localUrl,
												Object tag) {
											setStatusByUrl(WritexamModel.DOWNLOADED, fileUrl, localUrl, tag);
										}
									});
							break;
						case WritexamModel.DOWNLOADED:
							
							// fileLocalPath was set by setStatusByUrl from onFinish or onExist.
							SystemUtils.openPdf(md.fileLocalPath, context);
							break;
						}
					}
				}
			});

			// Loads the image asynchronously with the app-wide options, replacing the placeholder.
			ImageLoader.getInstance().displayImage(model.imgUrl, holder.ivImg,
					MBAApplication.options);
		}
		return convertView;
	}

	/**
	 * Updates the first item whose fileUrl equals url and whose id equals tag (read as a String,
	 * or "" when tag is null), then refreshes the whole list. For example, onFinish(url, store,
	 * localPath, "42") sets the item with id "42" to DOWNLOADED with fileLocalPath = localPath.
	 */
	private void setStatusByUrl(final int status, final String url,
			final String localUrl, final Object tag) {
		if (this.mHandel != null) {
			this.mHandel.post(new Runnable() {
				@Override
				public void run() {
					// The item is looked up when the post runs, because setNews may have replaced
					// the list since the download began. If nothing matches, the list is left
					// unchanged but still refreshed.
					if (mListModels != null) {						
						String id = "";
						if (tag != null) {
							id = (String) tag;
						}

						for (int i = 0; i < mListModels.size(); i++) {

							WritexamModel wm = mListModels.get(i);
							if (url.equals(wm.fileUrl) && wm.id.equals(id)) {
								wm.downloadStatus = status;
								wm.fileLocalPath = localUrl;
								break;
							}
						}

						notifyDataSetChanged();
					}
				}
			});
		}
	}

	/**
	 * Caches row views so findViewById runs only once per inflated row.
	 */
	class StuffItemViewHolder {
		public ImageView ivImg = null;
		public TextView tvTitle = null;
		public TextView tvContent = null;
		public TextView tvCtime = null;
		public TextView tvDownload = null;
		public RelativeLayout rllRoot = null;
	}

}
