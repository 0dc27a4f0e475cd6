/*
 * A named x, y pair that an Element2D keeps in a list and can move to; the string constants are
 * common names for such entries. Lookups scan the list and return the first entry whose name
 * matches, so a duplicate name hides later entries.
 */
package com.obrevio.game2d.base.scene;

import com.badlogic.gdx.utils.Array;

public class Element2DPosition {

	public static final String DEFAULT = "default";
	public static final String INITIAL = "initial";
	public static final String FINAL = "final";
	public static final String HIDDEN = "hidden";

	private float x;
	private float y;
	private String name;	

	public Element2DPosition(float _x, float _y){
		setX(_x);
		setY(_y);
	}

	public Element2DPosition(String _name, float _x, float _y){
		setName(_name);
		setX(_x);
		setY(_y);
	}

	public void setName(String _name){
		name = _name;
	}

	public void setX(float _x){
		x = _x;
	}

	public void setY(float _y){
		y = _y;
	}

	public void setXY(float _x, float _y){
		setX(_x);
		setY(_y);
	}

	public String getName(){
		return name;
	}

	public float getX(){
		return x;
	}

	public float getY(){
		return y;
	}

	public static Element2DPosition getElement2DPositionByName(Array<Element2DPosition> array, String name){
		if (array!=null){
			for (int i=0;i<array.size;i++){
				// A position created without a name is skipped.
				if (array.get(i).name != null && array.get(i).name.equals(name))
					return array.get(i);
			}
		}
		return null;
	}

	/**
	 * Updates the first matching entry in place, otherwise appends a new named entry, so repeated
	 * calls with one name keep a single entry.
	 */
	public static void setElement2DPositionByName(Array<Element2DPosition> array, String name, float x, float y){
		Element2DPosition position = getElement2DPositionByName(array, name); 
		if (position!=null)
			position.setXY(x, y);
		else
			array.add(new Element2DPosition(name, x, y));
	}



}
