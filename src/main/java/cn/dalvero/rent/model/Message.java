package cn.dalvero.rent.model;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

/**
 * A pushed message: the push payload and a row of the local server_notification table.
 * createtime is kept as text "yyyy-MM-dd HH:mm:ss" and sorts as text.
 */
public class Message {
	private long id;
	private String title;
	private String action;
	private String content;
	private String createtime;
	private String attach;
	private boolean read;

	/**
	 * Reads one table row; _id is the local row id.
	 */
	public static final Func1<Cursor, Message> MAP = new Func1<Cursor, Message>() {
		@Override
		public Message call(Cursor cursor) {
			Message message = new Message();
			message.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
			message.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
			message.action = cursor.getString(cursor.getColumnIndexOrThrow("action"));
			message.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
			message.createtime = cursor.getString(cursor.getColumnIndexOrThrow("createtime"));
			message.attach = cursor.getString(cursor.getColumnIndexOrThrow("attach"));
			message.read = cursor.getInt(cursor.getColumnIndexOrThrow("read")) != 0;
			return message;
		}
	};

	public String getAction() {
		return action;
	}

	public String getAttach() {
		return attach;
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	/**
	 * Builds the column values of a table row. Only the columns that were set are put, so an
	 * update with read alone leaves the other columns as they are.
	 */
	public static class Builder {
		private final ContentValues values = new ContentValues();

		public Builder read(boolean read) {
			values.put("read", read ? 1 : 0);
			return this;
		}

		public Builder title(String title) {
			values.put("title", title);
			return this;
		}

		public Builder action(String action) {
			values.put("action", action);
			return this;
		}

		public Builder content(String content) {
			values.put("content", content);
			return this;
		}

		public Builder createtime(String createtime) {
			values.put("createtime", createtime);
			return this;
		}

		public Builder usercode(String usercode) {
			values.put("usercode", usercode);
			return this;
		}

		public Builder attach(String attach) {
			values.put("attach", attach);
			return this;
		}

		public ContentValues build() {
			return values;
		}
	}
}
