/*
 * Declares the cache operations a data-access class must offer: adding a forum item, deleting or
 * updating by a where clause, and reading one row or a list as string maps.
 */
package dao;

import android.content.ContentValues;

import bean.LuntanForumItemBean;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {

	boolean addCache(LuntanForumItemBean bean);//ADD

	boolean deleteCache(String where, String[] whereValue);
 
	Map<String, String> viewCache(String sql, String[] selectionArgs);//条目信息

	boolean updateCache(ContentValues values, String where, String[] whereValue);
	
	List<Map<String, String>> listCache(String sql, String[] selectionArgs);//列表信息
	
	public void clearFeedTable();
	
}
