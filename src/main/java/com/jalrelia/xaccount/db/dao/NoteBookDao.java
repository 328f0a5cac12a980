/*
 * Saves, updates, deletes and searches notebook entries in the LitePal-backed NoteBookDB table,
 * and every list comes back newest first by the date column. Date filters are half-open, including
 * start and excluding end, and the bounds are passed as strings to LitePal's where clause.
 */
package com.jalrelia.xaccount.db.dao;

import com.jalrelia.xaccount.db.NoteBookDB;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class NoteBookDao {
	//增加一条记账本
	public boolean addNoteBook(String money,String title,String content,String date_show,Date date){
		// money is kept as a string here, unlike the int amounts of InformationDB. date_create
		// comes from the clock, while date is the caller's value and drives sorting and filters.
		NoteBookDB noteBookDB = new NoteBookDB();
		noteBookDB.setMoney(money);
		noteBookDB.setTitle(title);
		noteBookDB.setContent(content);
		noteBookDB.setDate_show(date_show);
		noteBookDB.setDate(date);
		noteBookDB.setDate_create(new Date());
		return noteBookDB.save();
	}
	
	//删除一条记账本
	public int delNoteBook(int id){
		return DataSupport.delete(NoteBookDB.class, id);
	}
	
	//删除所有记账本
	public int delInfoAll(){
		return DataSupport.deleteAll(NoteBookDB.class);
	}
	
	//更新一条记账本
	public int updateNoteBook(int id,String money,String title,String content,String date_show,Date date){
		// Null money, title and date_show leave their columns unchanged, since LitePal's update
		// skips null fields; date_update is always stamped.
		NoteBookDB noteBookDB = new NoteBookDB();
		if (money!=null) {
			noteBookDB.setMoney(money);
		}
		if (title!=null) {
			noteBookDB.setTitle(title);
		}
		if (noteBookDB!=null) {
			noteBookDB.setContent(content);
		}
		if (date_show!=null) {
			noteBookDB.setDate_show(date_show);
		}
		noteBookDB.setDate(date);
		noteBookDB.setDate_update(new Date());
		return noteBookDB.update(id);
	}
	
	//获取所有记账本数据
	public List<NoteBookDB> findNoteBookAll(){
		return DataSupport
				.order("date desc")
				.find(NoteBookDB.class);
	}
	
	//获取所有记账本日期
	public List<String> findDateOfNoteBook(){
		List<String> date_list = new ArrayList<String>();
		List<NoteBookDB> notes = DataSupport.select("date_show").order("date desc").find(NoteBookDB.class);
		if (notes.size()>0) {
			for (NoteBookDB noteBook : notes) {
				date_list.add(noteBook.getDate_show());
			}
		}
		return date_list;
	}
	
	//获取某一周期的记账本
	public List<NoteBookDB> findNoteBookOfCycle(String start,String end){
		return DataSupport
				.where("date >= ? and date < ?",start,end)
				.order("date desc")
				.find(NoteBookDB.class);
	}
	
	//关键字查询标题或内容
	public List<NoteBookDB> findNoteBookByKeyword(String keyword){
		return DataSupport
				.where("title like ? or content like ?","%" + keyword + "%","%" + keyword + "%")
				.order("date desc")
				.find(NoteBookDB.class);
	}
	
	//匹配时间范围内的标题或内容
	public List<NoteBookDB> findNoteBookByKeywordAndDate(String text,String date_start,String date_end){
		// Each or branch repeats the date bounds because and binds tighter than or, giving (date
		// in range and title match) or (date in range and content match).
		return DataSupport
				.where("date >= ? and date < ? and title like ? or date >= ? and date < ? and content like ?",
						date_start,date_end,"%" + text + "%",date_start,date_end,"%" + text + "%")
				.order("date desc")
				.find(NoteBookDB.class);
	}
	
}
