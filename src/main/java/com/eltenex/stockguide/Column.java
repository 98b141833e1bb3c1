/*
 * Holds one table column's name, whether it is shown, its current position and its default
 * position. A value of -1 means a position is unset, and toString returns the name so the column
 * can be shown in list widgets.
 */
package com.eltenex.stockguide;

public class Column {

	public String Name = null;
	public boolean Active = true;
	public int Order = -1;
	public int DefaultOrder = -1;
	
	public Column(String name, boolean active, int order, int defaultOrder) {

        Name = name;
        Active = active;
        Order = order;
        DefaultOrder = defaultOrder;

	}
	
	public Column(String name, boolean active, int order) {
		
		this(name, active, order, -1);
		
	}
	
	public Column(String name, boolean active) {
		
		this(name, active, -1, -1);
		
	}

	@Override
	public String toString() {

		return Name;
		
	}
	
}
