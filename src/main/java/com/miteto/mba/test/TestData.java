/*
 * Builds lists of sample model objects for the app's screens to render, using only fixed text,
 * loop indexes and the URL constants declared here. Each getter makes a new list on every call,
 * fills each model's public fields in a counted loop and returns it; no state is kept between
 * calls. Picture URLs come from one of the two eight-entry arrays, either by loop index, wrapped
 * with a modulo, or by a pseudo-random pick. The pick uses a Random seeded from the current clock
 * and multiplied by the loop index, so item 0 always gets the array's first entry.
 */
package com.miteto.mba.test;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miteto.mba.model.AdModel;
import com.miteto.mba.model.BbsModel;
import com.miteto.mba.model.CaseModel;
import com.miteto.mba.model.DepartModel;
import com.miteto.mba.model.NewsModel;
import com.miteto.mba.model.SchoolModel;
import com.miteto.mba.model.SelectMenuModel;
import com.miteto.mba.model.SysInfos;
import com.miteto.mba.model.TeacherModel;
import com.miteto.mba.model.UserModel;
import com.miteto.mba.model.VideoModel;
import com.miteto.mba.model.WritexamModel;

import java.util.ArrayList;
import java.util.Random;

/**
 * 测试数据, 渲染界面用
 */
public class TestData {

    /**
     * Eight portrait-style pictures used for BBS head icons and for the case, staff, exam, teacher
     * and user lists; those lists index it modulo its length, so entries can be added or removed
     * without breaking the index math.
     */
    public static final String[] headUrls = {
            "http://g.hiphotos.baidu.com/image/pic/item/58ee3d6d55fbb2fb7dc398144c4a20a44723dcc8.jpg",
            "http://d.hiphotos.baidu.com/image/pic/item/0dd7912397dda1448e931fb5b1b7d0a20cf4861a.jpg",
            "http://a.hiphotos.baidu.com/image/pic/item/caef76094b36acafb6e878fa7fd98d1001e99ca8.jpg",
            "http://e.hiphotos.baidu.com/image/pic/item/377adab44aed2e739772422a8401a18b87d6fa19.jpg",
            "http://c.hiphotos.baidu.com/image/pic/item/0b7b02087bf40ad1982dd5e4542c11dfa8eccee8.jpg",
            "http://g.hiphotos.baidu.com/image/pic/item/b3fb43166d224f4a7e7f9e150af790529922d1d6.jpg",
            "http://b.hiphotos.baidu.com/image/pic/item/d8f9d72a6059252da59af502379b033b5bb5b923.jpg",
            "http://d.hiphotos.baidu.com/image/pic/item/aa18972bd40735fa5dca5fbe9d510fb30f2408fa.jpg" };

    /**
     * Eight general pictures shared by ads, videos, news, schools, departments and system
     * messages; the ad list and the paged news and BBS lists size themselves from this length.
     */
    public static final String[] imageUrls = {
            "http://lcd.yesky.com/imagelist/2009/315/qwm3qsg1r0l9.jpg",
            "http://www.wownews.tw/upload_images_b/2014/03/31/002/5338464a08f1c.JPG",
            "http://img3.imgtn.bdimg.com/it/u=3255833110,3142578045&fm=21&gp=0.jpg",
            "http://img5.imgtn.bdimg.com/it/u=1464032477,90419178&fm=11&gp=0.jpg",
            "http://img5.imgtn.bdimg.com/it/u=709952486,3509087559&fm=21&gp=0.jpg",
            "http://img.club.pchome.net/upload/club/other/2015/1/4/pics_iverson75_1420379458.jpg",
            "http://news.shangdu.com/category/10008/2005/11/16/images/10008_20051116_238.jpg",
            "http://img4.imgtn.bdimg.com/it/u=2676078524,1935460452&fm=11&gp=0.jpg" };

    /**
     * Single video address given to every VideoModel, so all sample videos play the same clip.
     */
    public static final String video = "http://203.0.113.73/youku/69762BB86973281E4E204E2A32/03000801005506EB9B6A8000E68D4758D87867-70A5-1D87-C55F-71DBB343251F.mp4";

    /**
     * Single document address set as fileUrl on every written-exam item.
     */
    public static final String PDFTEST = "http://www.hwjyw.com/fj/jcxz/zhongwen/11/1.pdf";

    /**
     * Makes one ad per entry in imageUrls, with action equal to the entry's index (0 to 7). The
     * Context is needed only to create each ad's ImageView, so this must be called where a Context
     * exists.
     */
    public static ArrayList<AdModel> getAdTestDatas(Context context) {
        ArrayList<AdModel> rlt = new ArrayList<AdModel>();
        for (int i = 0; i < TestData.imageUrls.length; i++) {
            AdModel ad = new AdModel();
            ad.action = i;
            ad.descrption = "aaa";
            ad.imgUrl = TestData.imageUrls[i];

            // The view is built here and stored on the model, so each ad carries its own view.
            // FIT_XY stretches the image to the view's bounds, and the params assume a
            // LinearLayout parent that spans full width.
            ImageView iv = new ImageView(context);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(param);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ad.ivContainer = iv;

            rlt.add(ad);
        }
        return rlt;
    }

    /**
     * Returns four videos that take their pictures from imageUrls[0] to imageUrls[3] in order, so
     * the result is the same on every call.
     */
    public static ArrayList<VideoModel> getIndexVideoTestDatas() {
        ArrayList<VideoModel> rlt = new ArrayList<VideoModel>();
        for (int i = 0; i < 4; i++) {
            VideoModel vm = new VideoModel();
            vm.createTime = "2013.3." + i;
            vm.descript = "光华MBA项目解读详情" + i;
            vm.imgUrl = TestData.imageUrls[i];
            vm.teacher = "陈默" + i;
            vm.name = "光华MBA项目解读详情" + i;
            vm.videoUrl = TestData.video;

            // The category label alternates by parity: items 0 and 2 get the first label, and
            // items 1 and 3 get the second.
            vm.type = i % 2 == 0 ? "面试/公开课" : "数学/公开课";
            rlt.add(vm);
        }
        return rlt;
    }

    /**
     * Same four videos as above, but each also gets an id equal to its index, and its picture is
     * chosen pseudo-randomly.
     */
    public static ArrayList<VideoModel> getIndexVideoTestDatasRandom() {
        ArrayList<VideoModel> rlt = new ArrayList<VideoModel>();
        for (int i = 0; i < 4; i++) {
            VideoModel vm = new VideoModel();
            vm.id = "" + i;
            vm.createTime = "2013.3." + i;
            vm.descript = "光华MBA项目解读详情" + i;

            // A new clock-seeded Random is made on each pass. The index is abs(nextInt * i) mod 8,
            // so for i = 0 the product is 0 and the picture is imageUrls[0].
            Random rand = new Random(System.currentTimeMillis());
            String temp = imageUrls[Math.abs(rand.nextInt() * i)
                    % imageUrls.length];
            vm.imgUrl = temp;

            vm.teacher = "陈默" + i;
            vm.name = "光华MBA项目解读详情" + i;
            vm.videoUrl = TestData.video;

            vm.type = i % 2 == 0 ? "面试/公开课" : "数学/公开课";
            rlt.add(vm);
        }
        return rlt;
    }

    public static ArrayList<NewsModel> getIndexNewsTestDatas() {
        ArrayList<NewsModel> rlt = new ArrayList<NewsModel>();
        for (int i = 0; i < 4; i++) {
            NewsModel news = new NewsModel();
            news.createTime = "2013.3." + i;
            news.title = "光华MBA项目解读详情" + i;
            news.imgUrl = TestData.imageUrls[i];
            news.descrip = i % 2 == 0 ? "看了就发财发财发财发财" : "看了就幸福幸福幸福";

            rlt.add(news);
        }
        return rlt;
    }

    /**
     * Simulates paging. With refresh true the loop starts at 0 and returns eight items. Otherwise
     * it starts at 3 and returns five items, numbered 3 to 7.
     */
    public static ArrayList<NewsModel> getNewsTestDatas(boolean refresh) {
        ArrayList<NewsModel> rlt = new ArrayList<NewsModel>();
        int ia;
        if (refresh) {
            ia = 0;
        } else {
            ia = 3;
        }
        // The upper bound is the array length, so i itself is always a valid index and the modulo
        // below never changes it.
        for (int i = ia; i < TestData.imageUrls.length; i++) {
            NewsModel news = new NewsModel();
            news.createTime = "2013.3." + i;
            news.title = "光华MBA项目解读详情" + i;
            news.imgUrl = TestData.imageUrls[i % TestData.imageUrls.length];
            news.descrip = i % 2 == 0 ? "看了就发财发财发财发财" : "看了就幸福幸福幸福";

            rlt.add(news);
        }
        return rlt;
    }

    /**
     * Paged like getNewsTestDatas: eight posts on refresh, otherwise posts 3 to 7. Each post gets
     * three pictures, a comment count equal to i, and a head icon.
     */
    public static ArrayList<BbsModel> getBbsTestDatas(boolean refresh) {
        ArrayList<BbsModel> rlt = new ArrayList<BbsModel>();
        int ia;
        if (refresh) {
            ia = 0;
        } else {
            ia = 3;
        }
        for (int i = ia; i < TestData.imageUrls.length; i++) {
            BbsModel bbs = new BbsModel();
            bbs.createTime = "2013.3." + i;
            bbs.title = "学习永远没有捷径" + i;

            // Adds three consecutive pictures starting at i and wrapping around, e.g. i = 6 gives
            // entries 6, 7 and 0. This calls add on imgUrls, so BbsModel must create that list, or
            // a NullPointerException is thrown here.
            for (int j = 0; j < 3; j++) {
                bbs.imgUrls
                        .add(TestData.imageUrls[(i + j) % TestData.imageUrls.length]);
            }

            bbs.content = i % 2 == 0 ? "看了就发财发财发财发财" : "看了就幸福幸福幸福";
            bbs.comments = i;
            bbs.userName = "小明" + i;
            // Even-numbered posts start liked and odd-numbered posts start unliked, so both states
            // show up in the list.
            bbs.isLike = (i % 2 == 0);

            bbs.headIcon = headUrls[i % headUrls.length];

            rlt.add(bbs);
        }
        return rlt;
    }

    /**
     * Six menu entries with ids "0" to "5"; the menu names are a fixed prefix followed by the
     * index.
     */
    public static ArrayList<SelectMenuModel> getVideoMenuTestDatas() {
        ArrayList<SelectMenuModel> rlt = new ArrayList<SelectMenuModel>();
        for (int i = 0; i < 6; i++) {
            SelectMenuModel menu = new SelectMenuModel();
            menu.id = "" + i;
            menu.menuName = "机构" + i;
            rlt.add(menu);
        }
        return rlt;
    }

    /**
     * Same six ids as the no-argument overload, but the name appends the index and then the type
     * as text, e.g. i = 2 and type = 1 give the prefix followed by "21".
     */
    public static ArrayList<SelectMenuModel> getVideoMenuTestDatas(int type) {
        ArrayList<SelectMenuModel> rlt = new ArrayList<SelectMenuModel>();
        for (int i = 0; i < 6; i++) {
            SelectMenuModel menu = new SelectMenuModel();
            menu.id = "" + i;
            menu.menuName = "名师" + i + type;
            rlt.add(menu);
        }
        return rlt;
    }

    /**
     * Four schools whose type equals the index and whose cost is the same fixed string; the
     * pictures are picked with the clock-seeded scheme.
     */
    public static ArrayList<SchoolModel> getShoolsTestDatas() {
        ArrayList<SchoolModel> rlt = new ArrayList<SchoolModel>();
        for (int i = 0; i < 4; i++) {
            SchoolModel sc = new SchoolModel();
            sc.extime = "2013.3." + i;
            sc.schoolName = "哈佛大学" + i;

            Random rand = new Random(System.currentTimeMillis());
            String temp = imageUrls[Math.abs(rand.nextInt() * i)
                    % imageUrls.length];
            sc.imgUrl = temp;

            sc.id = "" + i;
            sc.type = i;
            sc.cost = "8888";

            rlt.add(sc);
        }
        return rlt;
    }

    /**
     * Four departments. classCount runs from 100 to 103 and dYear from 0 to 3, both taken from the
     * index.
     */
    public static ArrayList<DepartModel> getDpsTestDatas() {
        ArrayList<DepartModel> rlt = new ArrayList<DepartModel>();
        for (int i = 0; i < 4; i++) {
            DepartModel dp = new DepartModel();
            dp.classCount = 100 + i;
            dp.address = "北京" + i;

            Random rand = new Random(System.currentTimeMillis());
            String temp = imageUrls[Math.abs(rand.nextInt() * i)
                    % imageUrls.length];
            dp.imgUrl = temp;

            dp.id = "" + i;
            dp.content = "内容简介内容简介内容简介内容简介内容简介内容简介内容简介内容简介内容简介"
                    + i;
            dp.dplName = "家里蹲学院" + i;
            dp.dYear = i;
            rlt.add(dp);
        }
        return rlt;
    }

    /**
     * Twenty cases with pictures drawn from headUrls. For every item after the first, the pick is
     * checked against a fixed neighbouring entry.
     */
    public static ArrayList<CaseModel> getCaseTestDatasRandom() {
        ArrayList<CaseModel> rlt = new ArrayList<CaseModel>();
        for (int i = 0; i < 20; i++) {
            CaseModel cm = new CaseModel();
            cm.id = "" + i;

            // For i = 0 the product is 0, so the first case always gets headUrls[0].
            Random rand = new Random(System.currentTimeMillis());
            String temp = headUrls[Math.abs(rand.nextInt() * i)
                    % headUrls.length];

            // avoid repeating the neighbouring picture
            if (i != 0) {
                // Compares the pick with the entry at abs(i mod 8 - 1). For example, i = 3 checks
                // headUrls[2], and on a match the item takes headUrls[3] instead.
                if (temp.equals(headUrls[Math.abs(i % headUrls.length - 1)])) {
                    cm.imgUrl = headUrls[i % headUrls.length];
                } else {
                    cm.imgUrl = temp;
                }
            } else {
                cm.imgUrl = temp;
            }
            cm.tname = "陈默" + i;
            cm.schoolName = "广西大学" + i;
            cm.content = "内容简介内容简介内容简介内容简介内容简介内容简介内容简介内容简介内容简介内容简介内容简介内容简介"
                    + i;
            cm.signName = "学海无涯" + i;
            rlt.add(cm);
        }
        return rlt;
    }

    /**
     * Twenty NewsModel items that all carry the caller's type. Pictures are chosen as in
     * getCaseTestDatasRandom, and the body text goes into dtcontent rather than descrip.
     */
    public static ArrayList<NewsModel> getStuffTestDatasRandom(int type) {
        ArrayList<NewsModel> rlt = new ArrayList<NewsModel>();
        for (int i = 0; i < 20; i++) {
            NewsModel cm = new NewsModel();
            cm.id = "" + i;

            Random rand = new Random(System.currentTimeMillis());
            String temp = headUrls[Math.abs(rand.nextInt() * i)
                    % headUrls.length];

            // Same neighbour check as in the case list: from item 1 on, a pick equal to
            // headUrls[abs(i mod 8 - 1)] is swapped for headUrls[i mod 8].
            if (i != 0) {
                if (temp.equals(headUrls[Math.abs(i % headUrls.length - 1)])) {
                    cm.imgUrl = headUrls[i % headUrls.length];
                } else {
                    cm.imgUrl = temp;
                }
            } else {
                cm.imgUrl = temp;
            }
            cm.dtcontent = "内容简介内容简介内容简介内容简介内容简介内容简介内容简介内容简介内容简介内容简介内容简介内容简介"
                    + i;
            cm.createTime = "2013.3." + i;
            cm.title = "学海无涯" + i;

            cm.type = type;
            rlt.add(cm);
        }
        return rlt;
    }

    /**
     * Twenty exam entries tagged with the caller's type; pictures are chosen by the same
     * random-plus-neighbour rule.
     */
    public static ArrayList<WritexamModel> getWritexamTestDatasRandom(int type) {
        ArrayList<WritexamModel> rlt = new ArrayList<WritexamModel>();
        for (int i = 0; i < 20; i++) {
            WritexamModel cm = new WritexamModel();
            cm.id = "" + i;

            Random rand = new Random(System.currentTimeMillis());
            String temp = headUrls[Math.abs(rand.nextInt() * i)
                    % headUrls.length];

            if (i != 0) {
                if (temp.equals(headUrls[Math.abs(i % headUrls.length - 1)])) {
                    cm.imgUrl = headUrls[i % headUrls.length];
                } else {
                    cm.imgUrl = temp;
                }
            } else {
                cm.imgUrl = temp;
            }
            cm.contentDes = "内容简介内容简介内容简介内容简介内容简介内容简介内容简介内容简介内容简介内容简介内容简介内容简介"
                    + i;
            cm.createTime = "2013.3." + i;
            cm.title = "学海无涯" + i;
            // Every entry points at the same document, so opening any item loads the same file.
            cm.fileUrl = TestData.PDFTEST;

            cm.type = type;
            rlt.add(cm);
        }

        return rlt;
    }

    /**
     * Twenty teachers; the name, subject and school are the index appended to fixed text, and all
     * share the same description.
     */
    public static ArrayList<TeacherModel> getTeacherTestDatasRandom(int type) {
        ArrayList<TeacherModel> rlt = new ArrayList<TeacherModel>();
        for (int i = 0; i < 20; i++) {
            TeacherModel cm = new TeacherModel();
            cm.id = "" + i;

            Random rand = new Random(System.currentTimeMillis());
            String temp = headUrls[Math.abs(rand.nextInt() * i)
                    % headUrls.length];

            if (i != 0) {
                if (temp.equals(headUrls[Math.abs(i % headUrls.length - 1)])) {
                    cm.imgUrl = headUrls[i % headUrls.length];
                } else {
                    cm.imgUrl = temp;
                }
            } else {
                cm.imgUrl = temp;
            }

            cm.name = "阿杰" + i;
            cm.teachWhat = "科目" + i;
            cm.teachWhere = "北京大学" + i;
            cm.content = "很厉害的很厉害的很厉害的";

            rlt.add(cm);
        }
        return rlt;
    }

    /**
     * Returns one user with id "1" and fixed profile fields; only the avatar and the nickname
     * suffix vary from call to call.
     */
    public static UserModel getUserDatasRandom() {
        UserModel um = new UserModel();
        um.id = "1";
        Random rand = new Random(System.currentTimeMillis());
        // The avatar index is abs(nextInt) mod 8. No loop index is used here, so unlike the list
        // builders this pick is not forced to entry 0.
        String temp = headUrls[Math.abs(rand.nextInt()) % headUrls.length];
        um.avatarUrl = temp;

        // The second draw from the same Random supplies the nickname suffix, so the suffix can be
        // negative and is not tied to the avatar choice.
        um.nname = "阿杰" + rand.nextInt();
        um.birthday = "1990.9.9";
        um.cellphone = "13813813800";
        um.gender = "男";
        um.loginplatform = "weibo";
        um.sign = "信春哥得永生";

        return um;
    }

    /**
     * Always returns the same four messages, with type and id equal to the index, whatever value
     * of refresh is passed.
     */
    public static ArrayList<SysInfos> getSysinofsTestDatas(boolean refresh) {
        ArrayList<SysInfos> rlt = new ArrayList<SysInfos>();
        for (int i = 0; i < 4; i++) {
            SysInfos sys = new SysInfos();
            sys.timeStr = "2013.3." + i;
            sys.content = "您好，您的双色球号码已经中了30亿大奖，请与我们的客服陈默联系" + i;

            // Same clock-seeded pick as the other list builders, so message 0 always gets
            // imageUrls[0].
            Random rand = new Random(System.currentTimeMillis());
            String temp = imageUrls[Math.abs(rand.nextInt() * i)
                    % imageUrls.length];
            sys.iconUrl = temp;

            sys.id = "" + i;
            sys.type = i;
            sys.title = "买我中大奖";
            rlt.add(sys);
        }
        return rlt;
    }

}
