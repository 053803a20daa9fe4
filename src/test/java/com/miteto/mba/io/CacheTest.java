/*
 * Exercises the local stores: UserDbDbManager for the signed-in user, NTSDbManager for news lists
 * keyed by type and group, and VideosDbManager for video lists keyed by a filter string. Each test
 * writes through a manager's saveCache and reads back either through its getter or after
 * AppRun.restartProcess.
 */
package com.miteto.mba.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.miteto.mba.AppRun;
import com.miteto.mba.AppTest;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.model.NewsModel;
import com.miteto.mba.model.UserModel;
import com.miteto.mba.model.VideoModel;

import org.junit.Test;

import java.util.ArrayList;

public class CacheTest extends AppTest {

	@Test
	public void theCachedUserIsRestoredWhenTheAppStarts() {
		// No user exists before the cache is written, so the later values can only come from
		// restoring it at startup.
		assertNull(MBAApplication.user);
		UserModel u = UserModel.newInstanceCellPhone("13900000000", "77", "");
		UserDbDbManager.getInstance().saveCache(u);
		AppRun.restartProcess();
		assertEquals("77", MBAApplication.user.id);
		assertEquals("13900000000", MBAApplication.user.cellphone);
	}

	@Test
	public void listsAreCachedPerTypeAndGroup() {
		NTSDbManager cache = NTSDbManager.getInstance();
		cache.saveCache(news("a", 1, 48), 1, 48);
		cache.saveCache(news("b", 1, 49), 1, 49);
		// Saving again for type 1, group 48 replaces that entry, so only c remains there while
		// group 49 keeps b.
		cache.saveCache(news("c", 1, 48), 1, 48);
		assertEquals("c", cache.getCacheByTypeAndGroupId(1, 48).get(0).id);
		assertEquals(1, cache.getCacheByTypeAndGroupId(1, 48).size());
		assertEquals("b", cache.getCacheByTypeAndGroupId(1, 49).get(0).id);
		// A type and group never saved give an empty list, not null.
		assertEquals(0, cache.getCacheByTypeAndGroupId(2, 48).size());
	}

	@Test
	public void videoListsAreCachedUnderTheirFilterKey() {
		VideoModel v = new VideoModel();
		v.id = "4001";
		ArrayList<VideoModel> list = new ArrayList<VideoModel>();
		list.add(v);
		VideosDbManager.getInstance().saveCache(list, "did201,tid-1");
		assertEquals("4001", VideosDbManager.getInstance().getCacheByKey("did201,tid-1").get(0).id);
		// A different key returns an empty list, so each filter combination has its own entry.
		assertEquals(0, VideosDbManager.getInstance().getCacheByKey("did-1,tid-1").size());
	}

	private static ArrayList<NewsModel> news(String id, int type, int group) {
		NewsModel m = new NewsModel();
		m.id = id;
		m.type = type;
		m.groupId = group;
		ArrayList<NewsModel> list = new ArrayList<NewsModel>();
		list.add(m);
		return list;
	}
}
