/*
 * An ArrayList that adds a join over its non-null elements.
 */
package com.ixrelor.jswidgets.types;

import java.util.ArrayList;

public class JSArrayList<T> extends ArrayList<T> {
	public String join(String s) {
		if( this.size() == 0) return "";
		StringBuffer sb=new StringBuffer();
		String token="";
		for(int i=0;i<this.size();i++) {
			if( this.get(i) != null ) {
				sb.append(token);
				sb.append(this.get(i).toString());
				// The separator comes before each element after the first non-null one, so nulls
				// add no extra separator: [a, null, b] joined with "," gives "a,b".
				token= s;
			}
		}
		return sb.toString();
	}
	
}
