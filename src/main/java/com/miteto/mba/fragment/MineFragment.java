/*
 * Builds the personal page: a list whose header shows either a logged-in profile or a login
 * prompt, followed by five menu rows that open other screens. changeHeader picks the header from
 * MBAApplication.user and fills it through setDatas. When a user exists, getUser fetches the
 * profile and reloads it from UserDbDbManager's cache. A broadcast receiver registered in
 * onCreateView and unregistered in onDestroy swaps the header on login-status changes. onResume
 * refreshes the shown profile and marks the info row from the SysinfoDbManager cache.
 */
package com.miteto.mba.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miteto.mba.BaseFragment;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.RefreshUiSafe;
import com.miteto.mba.activity.EditPersonActivity;
import com.miteto.mba.activity.LoginActivity;
import com.miteto.mba.activity.MyTestActivity;
import com.miteto.mba.activity.SettingActivity;
import com.miteto.mba.activity.SysinfosActivity;
import com.miteto.mba.activity.VideosCollActivity;
import com.miteto.mba.activity.VideosHistoryActivity;
import com.miteto.mba.adpter.MineBtnAdapter;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.io.SysinfoDbManager;
import com.miteto.mba.io.UserDbDbManager;
import com.miteto.mba.model.MineMenuModel;
import com.miteto.mba.model.PushModel;
import com.miteto.mba.model.UserModel;
import com.miteto.mba.protocol.UserProtocol;
import com.miteto.mba.util.SystemUtils;

import java.util.ArrayList;

public class MineFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Header for a logged-in user; it and HeaderUnlogin are swapped in and out of lvContainer by
	 * changeHeader.
	 */
	View HeaderLogined=null;
	View HeaderUnlogin = null;
	
	private ImageView ivLoginedImg = null;
	private TextView  tvLoginedName = null;
	private TextView  tvLoginedSign= null;
	private Button BtnLoginedEdit = null;
	/**
	 * Local copy of MBAApplication.user; setDatas, getUser and the edit button all read it.
	 */
	private UserModel user = null;
	
	private ImageView ivUnLogin = null;
	private TextView tvUnLoginedName = null;
	  
	private 	ListView lvContainer = null;
	private MineBtnAdapter adapter = null;
	/**
	 * Backing list for MineBtnAdapter; its order fixes which row maps to which action.
	 */
	private ArrayList<MineMenuModel> menus = new ArrayList<MineMenuModel>();
	
	
	/**
	 * Listens for the login-status action only; other broadcasts are ignored.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String act = intent.getAction();
			if(GlabolConst.ACT_LOGIN_STATUS_CHANGE.equals(act)){
				// changeHeader also copies MBAApplication.user into user, so the null check below
				// sees the new login state.
				changeHeader();
				// A login's reply has only the user id: the profile comes from the server.
				if (user != null) {
					getUser();
				}
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine,container, false);
		lvContainer = (ListView) view.findViewById(R.id.lv_mine_container);
		// initHeader must run before changeHeader, which adds one of the views it inflates.
		initHeader(view,inflater);
		changeHeader();
		readNews();
		createMenu();
		lvContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the header view, so menu rows start at 1 and are read at
				// position-1; tapping position 1 opens the learning record.
				if(position>0){
					MineMenuModel model = (MineMenuModel) adapter.getItem(position-1);
					switch (model.action) {
					case MineMenuModel.learnRecord:
						VideosHistoryActivity.lauchSelf(getActivity(), getString(R.string.study_record));
						break;
					case MineMenuModel.myColl:
						VideosCollActivity.lauchSelf(getActivity());
						break;
					case MineMenuModel.myTest:
						MyTestActivity.lauchSelf(getActivity());
						break;
					case MineMenuModel.myNews:
						SysinfosActivity.lauchSelf(getActivity());
						break;
					case MineMenuModel.setting:
						SettingActivity.lauchSelf(getActivity());
						break;
					default:
						break;
					}
				}
			}
		});
		// Paired with the unregister in onDestroy.
		SystemUtils.registerBrocast(getActivity(), GlabolConst.ACT_LOGIN_STATUS_CHANGE,receiver);
		// Checks the global user; changeHeader has already copied it into user, which getUser
		// needs for the id.
		if(MBAApplication.user!=null){
			getUser();
		} 
		return view;
	}

	/**
	 * Requires user to be non-null, since user.id is read before the request.
	 */
	private void getUser(){
		UserProtocol.getUser(getActivity(), true, user.id,new UserProtocol.GetUserInfoListner() {
			
			@Override
			public void onFinish(final UserModel um) {
				refreshUISafe(new RefreshUiSafe() {
					
					@Override
					public void refreshUi() {
						// The profile is taken from the cached user rather than from um, and both
						// the global and local copies are updated before redrawing.
						MBAApplication.user = UserDbDbManager.getInstance().getCache();
						user = MBAApplication.user;
						setDatas();
					}
				});
			}
			
			// A failed fetch leaves the header showing what it had.
			@Override
			public void onError(int errorCode, String errorMsg) {
			}
		});
	}
	
	
	private void setDatas(){
			// With a user, fields are filled; without one, they are blanked and the avatar reset
			// to the default drawable.
			if(user !=null){
				tvLoginedName.setText(user.nname);
				// An empty sign shows the nosign hint instead of text.
				if(TextUtils.isEmpty(user.sign)){
					tvLoginedSign.setHint(R.string.nosign);
				}else {
					tvLoginedSign.setText(user.sign);
				}
				// With no avatar URL, the image view keeps whatever it showed before.
				if(!TextUtils.isEmpty(user.avatarUrl)){
					ImageLoader.getInstance().displayRoundImage(
							user.avatarUrl, ivLoginedImg,
							MBAApplication.options);
				}
			}else {
				tvLoginedName.setText("");
				tvLoginedSign.setHint("");
				tvLoginedSign.setText("");
				ivLoginedImg
						.setImageResource(R.drawable.round_head_fg);
			}
	}
	
	/**
	 * Removes both headers before adding the right one, so repeated calls never leave two;
	 * exceptions from removing a header that is not attached are swallowed.
	 */
	private void changeHeader(){
		try {
			lvContainer.removeHeaderView(HeaderUnlogin);
		} catch (Exception e) {
		}
		try {
			lvContainer.removeHeaderView(HeaderLogined);
		} catch (Exception e) {
		}
		user = MBAApplication.user;
		if(user==null){
			lvContainer.addHeaderView(HeaderUnlogin);
		}else {		
			lvContainer.addHeaderView(HeaderLogined);
		}
		setDatas();
	}

	private void readNews(){
	}
	
	/**
	 * Builds the five menu rows in display order and attaches the adapter; the action set on each
	 * row is what the click switch matches.
	 */
	private void createMenu(){
		MineMenuModel model = new MineMenuModel();
		model.menuStrRid = R.string.mine_menu_learnrecord;
		model.menuImgRid = R.drawable.mine_learn_record;
		model.action = MineMenuModel.learnRecord;
		menus.add(model);
		
		MineMenuModel model1 = new MineMenuModel();
		model1.menuStrRid = R.string.mine_menu_mycoll;
		model1.menuImgRid = R.drawable.mine_learn_mycoll;
		model1.action = MineMenuModel.myColl;
		menus.add(model1);
		
		MineMenuModel model2 = new MineMenuModel();
		model2.menuStrRid = R.string.mine_menu_mytest;
		model2.menuImgRid = R.drawable.mine_learn_mytest;
		model2.action = MineMenuModel.myTest;
		menus.add(model2);
		
		MineMenuModel model3 = new MineMenuModel();
		model3.menuStrRid = R.string.mine_menu_info;
		model3.menuImgRid = R.drawable.mine_learn_infos;
		model3.action = MineMenuModel.myNews;
		menus.add(model3);
		
		MineMenuModel model4 = new MineMenuModel();
		model4.menuStrRid = R.string.mine_menu_setting;
		model4.menuImgRid = R.drawable.mine_learn_setting;
		model4.action = MineMenuModel.setting;
		menus.add(model4);
		
		adapter = new MineBtnAdapter(getActivity(), menus);
		lvContainer.setAdapter(adapter);
	}
	
	
    /**
     * Both headers are inflated without a parent so they can be added to and removed from the list
     * later; their clickable views route to onClick.
     */
    private void initHeader(View view,LayoutInflater inflater) {
          HeaderLogined =inflater.inflate(R.layout.person_header_logined, null);
    	  ivLoginedImg = (ImageView) HeaderLogined.findViewById(R.id.iv_headiconpc_login);
    	  tvLoginedName = (TextView) HeaderLogined.findViewById(R.id.tv_headnamepc_login);
    	  tvLoginedSign =(TextView) HeaderLogined.findViewById(R.id.tv_headsignpc_login);
    	  BtnLoginedEdit = (Button) HeaderLogined.findViewById(R.id.btn_head_editpc_login);
    	  BtnLoginedEdit.setOnClickListener(this);
    	  
    	  HeaderUnlogin = inflater.inflate(R.layout.person_header_unlogin, null);
    	     ivUnLogin = (ImageView) HeaderUnlogin.findViewById(R.id.iv_headiconpc_unlogin);
    	     tvUnLoginedName = (TextView) HeaderUnlogin.findViewById(R.id.tv_headnamepc_unlogin);
    	     ivUnLogin.setOnClickListener(this);
    	     tvUnLoginedName.setOnClickListener(this);
    }
	
    @Override
    public void onClick(View v) {
         switch (v.getId()) {
			case R.id.btn_head_editpc_login:
			    // Opens the editor with the user currently held by this fragment.
			    EditPersonActivity.lauchSelf(getActivity(), user);
				break;
			// The icon and the name on the login prompt both open the login screen.
			case R.id.iv_headiconpc_unlogin:
			case R.id.tv_headnamepc_unlogin:
				   LoginActivity.lauchSelf(getActivity());
				break;
			default:
				break;
		}
    }
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void clearAllDatas() {
	}

	@Override
	public void onResume() {
		// Picks up profile changes made elsewhere, such as on the edit screen; a logged-out user
		// is left to changeHeader.
		if(MBAApplication.user!=null){
			user = MBAApplication.user;
			setDatas();
		} 
		// adapter is null until createMenu runs, so the info row is updated only after the view is
		// built.
		if(adapter!=null){
			SysinfoDbManager.getInstance().getCacheSync(new SysinfoDbManager.SysListner() {
				
				@Override
				public void onFinih(final ArrayList<PushModel> pms) {
					refreshUISafe(new RefreshUiSafe() {
						
						@Override
						public void refreshUi() {
							// Any cached push message turns the info row's status on; a null or
							// empty list turns it off.
							if(pms!=null && pms.size()>0){
								adapter.setNewsStatus(true);
							}else {
								adapter.setNewsStatus(false);
							}
						}
					});
				}
			});
		}
		super.onResume();
	}
    
	@Override
	public void onDestroy() {
		SystemUtils.unregisterBrocast(getActivity(), receiver);
		super.onDestroy();
	}
}
