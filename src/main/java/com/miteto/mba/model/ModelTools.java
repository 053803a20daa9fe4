/*
 * Builds the fixed list of home grid menu entries from app resources. getIndexMenus creates a
 * fresh list on every call, holding eight IndexGridMenuModel items in display order. Each item
 * pairs a drawable, a string and an action code.
 */
package com.miteto.mba.model;

import com.miteto.mba.R;

import java.util.ArrayList;

public class ModelTools {
	
	/**
	 * A new list and new models are made on each call, so a caller may change them without
	 * affecting other lists. Items are returned in this order: school, stuff, interview,
	 * writenexam, video, classcase, department, teacher.
	 */
	public static ArrayList<IndexGridMenuModel> getIndexMenus(){
		ArrayList<IndexGridMenuModel> models = new ArrayList<IndexGridMenuModel>();
		IndexGridMenuModel model = new IndexGridMenuModel();
		model.menuImgRid = R.drawable.index_grid_school;
		model.menuStrRid = R.string.str_ingrid_school;
		model.action = IndexGridMenuModel.school;
		models.add(model);
		
		// model is reassigned to a new instance before each entry; reusing the old object would
		// make every list slot point at the last values set.
		model = new IndexGridMenuModel();
		model.menuImgRid = R.drawable.index_grid_stuff;
		model.menuStrRid = R.string.str_ingrid_stuff;
		model.action = IndexGridMenuModel.stuff;
		models.add(model);
		
		model = new IndexGridMenuModel();
		model.menuImgRid = R.drawable.index_grid_interview;
		model.menuStrRid = R.string.str_ingrid_interview;
		model.action = IndexGridMenuModel.interview;
		models.add(model);
		
		model = new IndexGridMenuModel();
		model.menuImgRid = R.drawable.index_grid_writenexam;
		model.menuStrRid = R.string.str_ingrid_writenexam;
		model.action = IndexGridMenuModel.writenexam;
		models.add(model);
		
		model = new IndexGridMenuModel();
		model.menuImgRid = R.drawable.index_grid_video;
		model.menuStrRid = R.string.str_ingrid_video;
		model.action = IndexGridMenuModel.video;
		models.add(model);
		
		model = new IndexGridMenuModel();
		model.menuImgRid = R.drawable.index_grid_case;
		model.menuStrRid = R.string.str_ingrid_case;
		model.action = IndexGridMenuModel.classcase;
		models.add(model);
		
		model = new IndexGridMenuModel();
		model.menuImgRid = R.drawable.index_grid_department;
		model.menuStrRid = R.string.str_ingrid_department;
		model.action = IndexGridMenuModel.department;
		models.add(model);
		
		model = new IndexGridMenuModel();
		model.menuImgRid = R.drawable.index_grid_teacher;
		model.menuStrRid = R.string.str_ingrid_teacher;
		model.action = IndexGridMenuModel.teacher;
		models.add(model);
		
		// Returns eight entries whose action codes run 0, 1, 3, 4, 5, 6, 7, 8.
		return models;
	}
	
}
