/*
 * Mutable single-value box; getData returns null until setData is called.
 */
package com.easemob.chat;

class DataHolder<T> {
	private T data;
	
	void setData(T data){
		this.data = data;
	}

	public T getData() {
		return data;
	}
	
}
