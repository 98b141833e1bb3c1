/*
 * Plain holder for one drawer entry: an icon resource id and its title.
 */
package com.eltenex.stockguide;

public class NavigationDrawer_Row {
	
	public int icon;
	public String title;
	
	public NavigationDrawer_Row(){
		super();
	}
	
	public NavigationDrawer_Row(int icon, String title){
		super();
		this.icon = icon;
		this.title = title;
	}
}
