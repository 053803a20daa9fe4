/*
 * Holds a post being published: its text, user id, image list string and local image paths. copy
 * produces a new model from an existing one.
 */
package com.miteto.mba.model;

import java.util.ArrayList;

public class PublishBbsModel extends SuperModel{
	private static final long serialVersionUID = -3499219360989969299L;
    public String twitterContent = "";
    
    public String userid = "";
    public String imaglist = "";
    public ArrayList<String> paths = new ArrayList<String>();
    
    /**
     * Copies field by field, but paths is the same ArrayList object, so adding a path through
     * either model changes both.
     */
    public static PublishBbsModel copy(PublishBbsModel src){
    	PublishBbsModel pb = new PublishBbsModel();
    	pb.id = src.id;
    	pb.twitterContent = src.twitterContent;
    	pb.userid = src.userid;
    	pb.imaglist = src.imaglist;
    	pb.paths = src.paths;
    	return pb;
    }
	
}
