/*
 * Builds the home screen: an auto-scrolling ad banner, a fixed grid of menu entries, a video grid
 * and a news list, each wired to open a list or detail screen. onCreateView inflates the layout,
 * sets up each section against the fragment's shared lists, and then starts the combined
 * video/news request; initAd starts a separate ad request. Network callbacks replace those lists,
 * pass them to the adapters inside refreshUISafe, and show or hide a per-section error panel that
 * retries when tapped. isLoadingData keeps video/news requests from overlapping, and onResume
 * picks the mail icon by whether cached push messages exist.
 */
package com.miteto.mba.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miteto.mba.BaseFragment;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.activity.CaseDetailsActivity;
import com.miteto.mba.activity.CasesActivity;
import com.miteto.mba.activity.DepartDetailsActivity;
import com.miteto.mba.activity.DepartsActivity;
import com.miteto.mba.activity.IntervalActivity;
import com.miteto.mba.activity.LoginActivity;
import com.miteto.mba.activity.NewsActivity;
import com.miteto.mba.activity.NewsDetailsActivity;
import com.miteto.mba.activity.SchoolDetailsActivity;
import com.miteto.mba.activity.SchoolsActivity;
import com.miteto.mba.activity.SearchActivity;
import com.miteto.mba.activity.StuffsActivity;
import com.miteto.mba.activity.SysinfosActivity;
import com.miteto.mba.activity.TeacherDetailsActivity;
import com.miteto.mba.activity.TeachersActivity;
import com.miteto.mba.activity.VideoDetailsActivity;
import com.miteto.mba.activity.VideosActivity;
import com.miteto.mba.activity.WritexamsActivity;
import com.miteto.mba.adpter.GridVideoAdapter;
import com.miteto.mba.adpter.ListNewsAdapter;
import com.miteto.mba.dialog.LoginAlertDialog;
import com.miteto.mba.io.SysinfoDbManager;
import com.miteto.mba.model.AdModel;
import com.miteto.mba.model.IndexGridMenuModel;
import com.miteto.mba.model.ModelTools;
import com.miteto.mba.model.NewsModel;
import com.miteto.mba.model.PushModel;
import com.miteto.mba.model.VideoModel;
import com.miteto.mba.protocol.GetAdList;
import com.miteto.mba.protocol.IndexMarupProtocol;
import com.miteto.mba.view.NoScrollGridView;
import com.miteto.mba.view.NoScrollListView;
import com.miteto.mba.view.ad.AccordionTransformer;
import com.miteto.mba.view.ad.MarqueeImage;

import java.util.ArrayList;

public class IndexFragment extends BaseFragment implements View.OnClickListener {

	private MarqueeImage headAd = null;
	private NoScrollGridView gridTypeMenu = null;
	private NoScrollGridView gridVideo = null;
	private NoScrollListView listNews = null;

	// 所有数据
	private ArrayList<AdModel> mAdDatas = new ArrayList<AdModel>();
	/**
	 * Replaced in initGridMenu by ModelTools.getIndexMenus(); GridMenuAdapter and OnMenuItemClick
	 * read this field directly, so both always index the same list.
	 */
	private ArrayList<IndexGridMenuModel> mGridMenus = new ArrayList<IndexGridMenuModel>();
	/**
	 * The click listeners look items up by position in these fields, so each one is reassigned in
	 * the same step as the adapter call (setModels or setNews) that displays it.
	 */
	private ArrayList<VideoModel> mGridVideos = new ArrayList<VideoModel>();
	private ArrayList<NewsModel> mListNews = new ArrayList<NewsModel>();

	private ListNewsAdapter newsAdapter = null;
	private GridVideoAdapter videoAdapter = null;

	private ImageView ivMoreVideos = null;
	private ImageView ivNews = null;

	private RelativeLayout rllVerror = null;
	private RelativeLayout rllNerror = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_index, container, false);

		initAd(view);
		initGridMenu(view);
		initGridVideo(view);
		initListNews(view);
		initControls(view);
		setErrorListner(view);

		// Runs last because its callbacks change rllNerror, rllVerror, listNews and gridVideo,
		// which are only assigned by the init calls above; the ad banner loads through its own
		// request started in initAd.
		getMarupData();
		return view;
	}

	@Override
	public void onResume() {
		// ivNews is only set once initControls has run, so before onCreateView there is nothing to
		// update and the cache lookup is skipped; the result arrives in a callback and the icon
		// changes inside refreshUISafe.
		if (ivNews != null) {
			SysinfoDbManager.getInstance().getCacheSync(
					new SysinfoDbManager.SysListner() {

						@Override
						public void onFinih(final ArrayList<PushModel> pms) {
							refreshUISafe(new RefreshUiSafe() {
								@Override
								public void refreshUi() {
									// Any cached push message shows the has-news icon; a null or
									// empty result shows the no-news icon.
									if (pms != null && pms.size() > 0) {
										ivNews.setImageResource(R.drawable.index_mail_hasnews);
									} else {
										ivNews.setImageResource(R.drawable.index_mail_nonews);
									}
								}
							});
						}
					});
		}
		super.onResume();
	}

	private void initControls(View view) {
		ivMoreVideos = (ImageView) view.findViewById(R.id.iv_in_morevideo);
		ivMoreVideos.setOnClickListener(this);

		view.findViewById(R.id.iv_in_morenews).setOnClickListener(this);

		// Kept as a field because onResume swaps its image each time the fragment resumes.
		ivNews = (ImageView) view.findViewById(R.id.iv_index_mails);
		ivNews.setOnClickListener(this);

		view.findViewById(R.id.iv_index_search).setOnClickListener(this);

		// Both error panels are clickable; onClick sends either one to getMarupData to retry the
		// request.
		rllVerror = (RelativeLayout) view.findViewById(R.id.rll_verror);
		rllVerror.setOnClickListener(this);
		rllNerror = (RelativeLayout) view.findViewById(R.id.rll_nerror);
		rllNerror.setOnClickListener(this);
	}

	/**
	 * 初始化九宫格Menu
	 * 
	 * @param view
	 */
	private void initGridMenu(View view) {
		gridTypeMenu = (NoScrollGridView) view.findViewById(R.id.grid_typemenu);
		mGridMenus = ModelTools.getIndexMenus();

		GridMenuAdapter menuAdapter = new GridMenuAdapter(getActivity());
		gridTypeMenu.setAdapter(menuAdapter);

		gridTypeMenu.setOnItemClickListener(new OnMenuItemClick());
	}

	/**
	 * 初始六宫格视频
	 * 
	 * @param view
	 */
	private void initGridVideo(View view) {
		gridVideo = (NoScrollGridView) view.findViewById(R.id.grid_newvideo);
		// The adapter starts with the current empty list; real data arrives later through
		// setModels in getMarupData.
		videoAdapter = new GridVideoAdapter(getActivity(), mGridVideos);
		gridVideo.setAdapter(videoAdapter);
		gridVideo.setOnItemClickListener(new OnVideoItemClick());
	}

	/**
	 * 初始化最新资讯LIST
	 * 
	 * @param view
	 */
	private void initListNews(View view) {
		listNews = (NoScrollListView) view.findViewById(R.id.list_newnews);
		newsAdapter = new ListNewsAdapter(getActivity(), mListNews);
		listNews.setAdapter(newsAdapter);
		listNews.setOnItemClickListener(new OnNewsItemClick());
	}

	/**
	 * 获取六宫格视频和最新资讯数据
	 */
	private void getMarupData() {
		// While a request is in flight, repeat calls from error-panel taps or an error video item
		// are ignored. The flag is cleared on success inside refreshUi and through
		// resetLoadingData on error.
		if (!isLoadingData) {
			isLoadingData = true;
			IndexMarupProtocol.getDatas(getActivity(),
					new IndexMarupProtocol.IndexmarupListListner() {
						@Override
						public void onFinish(final ArrayList<NewsModel> nms,
								final ArrayList<VideoModel> videos) {
							refreshUISafe(new RefreshUiSafe() {
								@Override
								public void refreshUi() {
									isLoadingData = false;
									// The two sections are judged separately: for example, ten
									// news items and an empty video list show the news list and
									// the video error panel.
									if (nms != null && nms.size() > 0) {
										mListNews = nms;
										rllNerror
												.setVisibility(View.GONE);
										listNews.setVisibility(View.VISIBLE);

										newsAdapter.setNews(mListNews);
									}
									if (videos != null && videos.size() > 0) {
										gridVideo.setNumColumns(2);
										mGridVideos = videos;
										videoAdapter.setModels(mGridVideos);
										rllVerror
												.setVisibility(View.GONE);
										gridVideo.setVisibility(View.VISIBLE);
									}
									// A null or empty list counts as a failure for that section,
									// even though the request itself succeeded.
									if (nms == null || nms.size() == 0) {
										rllNerror
												.setVisibility(View.VISIBLE);
										listNews.setVisibility(View.GONE);
									}
									if (videos == null || videos.size() == 0) {
										rllVerror
												.setVisibility(View.VISIBLE);
										gridVideo.setVisibility(View.GONE);
									}
								}
							});
						}

						@Override
						public void onError(int errorCode, String errorMsg) {
							resetLoadingData();
							// A request error hides both sections and shows both error panels,
							// whatever was on screen before.
							refreshUi.post(new Runnable() {
								@Override
								public void run() {
									rllNerror.setVisibility(View.VISIBLE);
									listNews.setVisibility(View.GONE);
									rllVerror.setVisibility(View.VISIBLE);
									gridVideo.setVisibility(View.GONE);
								}
							});
						}
					});
		}
	}

	/**
	 * 初始化广告
	 * 
	 * @param view
	 */
	private void initAd(View view) {
		headAd = (MarqueeImage) view.findViewById(R.id.marquee_image_ad);
		int w = MBAApplication.WIDTH;
		// The banner height is the screen width divided by 2.1 and truncated; a width of 1080
		// gives 514.
		int h = (int) (w / 2.1);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		headAd.setLayoutParams(params);
		// The banner starts with the empty list; getAds at the end of this method fills it.
		headAd.setData(mAdDatas);
		headAd.setScrollerAnimation(new AccordionTransformer());
		headAd.startAutoScroller();
		headAd.setOnTouchListener(new MarqueeImage.OnClickImage() {
			@Override
			public void onClickImage(int pos) {
				// pos indexes mAdDatas, which must be the same list most recently given to
				// headAd.setData.
				if (mAdDatas == null || mAdDatas.size() == 0) {
					return;
				}
				AdModel ad = mAdDatas.get(pos);
				// ad.action picks the destination, and ad.otherId carries the id of the item to
				// open; an action matching no case does nothing.
				switch (ad.action) {
				case AdModel.ACT_SCHOOL:// 学校
					SchoolDetailsActivity.lauchSelfById(getActivity(),
							ad.otherId);
					break;
				case AdModel.ACT_NEWS:// 资讯
					NewsDetailsActivity.lauchSelfById(getActivity(), ad.otherId);
					break;
				case AdModel.ACT_WRITE:// 真题
					WritexamsActivity.lauchSelf(getActivity());
					break;
				case AdModel.ACT_VIDEO:// 视频
					VideoDetailsActivity.lauchSelfById(getActivity(),
							ad.otherId);
					break;
				case AdModel.ACT_CASE:// 案列
					// Case details need a logged-in user; otherwise a login prompt appears whose
					// OK opens the login screen and whose cancel does nothing.
					if (MBAApplication.user == null) {
						LoginAlertDialog lad = new LoginAlertDialog(
								getActivity(), new LoginAlertDialog.ClickWhat() {
									@Override
									public void clickOk() {
										LoginActivity.lauchSelf(getActivity());
									}

									@Override
									public void clickCancel() {

									}
								});
						lad.show();
						setDialogSize(lad);
					} else {
						CaseDetailsActivity.lauchSelfById(getActivity(),
								ad.otherId);
					}
					break;
				case AdModel.ACT_DEPARTMENT:// 院系
					DepartDetailsActivity.lauchSelfById(getActivity(),
							ad.otherId);
					break;
				case AdModel.ACT_TEACHER:// 老师
					TeacherDetailsActivity.lauchSelfById(getActivity(),
							ad.otherId);
					break;
				// The placeholder ad added by getAds on error lands here: the list is emptied, the
				// banner gets an empty list, and the ads are requested again.
				case AdModel.ACT_ERROR:// 错误处理
					mAdDatas.clear();
					mAdDatas = new ArrayList<AdModel>();
					headAd.setData(mAdDatas);
					getAds();
					break;
				}
			}
		});

		getAds();
	}

	/**
	 * 获取广告
	 */
	private void getAds() {
		GetAdList.getIndexAdList(getActivity(),
				new GetAdList.AdListListner() {
					@Override
					public void onFinish(final ArrayList<AdModel> ads) {
						refreshUISafe(new RefreshUiSafe() {
							@Override
							public void refreshUi() {
								// A null or empty result leaves the banner's current ads in place.
								if (ads != null && ads.size() > 0) {
									mAdDatas = ads;
									headAd.setData(mAdDatas);
								}
							}
						});
					}

					@Override
					public void onError(int errorCode, String errorMsg) {
						refreshUISafe(new RefreshUiSafe() {
							@Override
							public void refreshUi() {
								AdModel err = AdModel.newErrorModel(
										R.drawable.video, getActivity());

								if (mAdDatas == null) {
									mAdDatas = new ArrayList<AdModel>();
								}
								// The placeholder is added only when the banner has nothing to
								// show, so ads already loaded stay after a failed refresh; a retry
								// from the placeholder that fails again finds an empty list and
								// adds the placeholder again.
								if (mAdDatas.size() == 0) {
									mAdDatas.add(err);
									headAd.setData(mAdDatas);
								}
							}
						});
					}
				});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		// Icons open their screens; a tap on either error panel retries the combined video/news
		// request.
		switch (v.getId()) {
		case R.id.iv_index_mails:
			SysinfosActivity.lauchSelf(getActivity());
			break;
		case R.id.iv_index_search:
			SearchActivity.lauchSelf(getActivity());
			break;
		case R.id.iv_in_morevideo:
			VideosActivity.lauchSelf(getActivity());
			break;
		case R.id.rll_verror:
		case R.id.rll_nerror:
			getMarupData();
			break;
		case R.id.iv_in_morenews:
			NewsActivity.lauchSelf(getActivity());
			break;
		}
	}

	@Override
	public void clearAllDatas() {

	}

	/**************************** CLASS *****************************/

	/**
	 * 适配器
	 * 
	 * @ClassName: GridMenuAdapter
	 */
	class GridMenuAdapter extends BaseAdapter {
		private LayoutInflater gInflater = null;

		public GridMenuAdapter(Context context) {
			gInflater = LayoutInflater.from(context);
		}

		class MenuItemViewHolder {
			public ImageView ivIcon = null;
			public TextView tvTitle = null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the holder stored as the view's tag; child views are inflated
			// and looked up only when convertView is null.
			MenuItemViewHolder holder = null;
			if (convertView == null) {
				holder = new MenuItemViewHolder();
				convertView = gInflater.inflate(R.layout.item_index_girdmenu,
						null);
				holder.ivIcon = (ImageView) convertView
						.findViewById(R.id.iv_ingridmenu);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_ingridmenu);
				convertView.setTag(holder);
			} else {
				holder = (MenuItemViewHolder) convertView.getTag();
			}
			IndexGridMenuModel model = mGridMenus.get(position);
			holder.ivIcon.setImageResource(model.menuImgRid);
			// menuStrRid is a string resource id, so setText(int) loads the text from resources;
			// menuImgRid is a drawable id.
			holder.tvTitle.setText(model.menuStrRid);
			return convertView;
		}

		@Override
		public int getCount() {
			return mGridMenus.size();
		}

		@Override
		public Object getItem(int position) {
			return mGridMenus.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}
	}

	/**
	 * 首页九宫格点击事件
	 * 
	 * @ClassName: OnMenuItemClick
	 */
	class OnMenuItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The action of the tapped menu model picks the screen to open; an action matching no
			// case does nothing.
			int action = mGridMenus.get(position).action;
			switch (action) {
			case IndexGridMenuModel.school:// 学院
				SchoolsActivity.lauchSelf(getActivity());
				break;
			case IndexGridMenuModel.stuff:
				StuffsActivity.lauchSelf(getActivity());
				break;
			case IndexGridMenuModel.interview:
				IntervalActivity.lauchSelf(getActivity());
				break;
			case IndexGridMenuModel.writenexam:// 真题
				WritexamsActivity.lauchSelf(getActivity());
				break;
			case IndexGridMenuModel.video:// 视频
				VideosActivity.lauchSelf(getActivity());
				break;
			case IndexGridMenuModel.classcase:// 案例
				CasesActivity.lauchSelf(getActivity());
				break;
			case IndexGridMenuModel.department:// 院系
				DepartsActivity.lauchSelf(getActivity());
				break;
			case IndexGridMenuModel.teacher:// 教师
				TeachersActivity.lauchSelf(getActivity());
				break;
			}
		}
	}

	/**
	 * 视频点击事件
	 * 
	 * @ClassName: OnVideoItemClick
	 */
	class OnVideoItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			VideoModel model = mGridVideos.get(position);
			// An error placeholder item retries the video/news request instead of opening details.
			if (model.isError) {
				getMarupData();
				return;
			}
			VideoDetailsActivity.lauchSelf(getActivity(), model);
		}
	}

	/**
	 * 最新资讯点击事件
	 * 
	 * @ClassName: OnNewsItemClick
	 */
	class OnNewsItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			NewsModel model = mListNews.get(position);
			NewsDetailsActivity.lauchSelf(getActivity(), model);
		}
	}
}
