/*
 * Tracks one named asset and whether it has been queued in ResourceManager's asset manager. Two
 * flags govern cleanup independently: keepResourceInAssetManager decides whether the asset is
 * unloaded, and keepItemInList decides whether the entry leaves its list. The static helpers apply
 * these rules to whole arrays, and the lookups search by name.
 */
package com.obrevio.game2d.base.resources;

import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class ResourceItem {
	private String name;
	private String type;
	
	/**
	 * Set only by queue and unqueue; queueArray relies on it to avoid queuing an item twice.
	 */
	private boolean queued;
	/**
	 * True means the item stays in its list when the list is pruned.
	 */
	private boolean keepItemInList;
	private boolean keepResourceInAssetManager;
	
	public ResourceItem(String _name, String _type, boolean keepItemInList, boolean keepResourceInAssetManager){
		name = _name;
		type = _type;
		this.keepItemInList = keepItemInList;
		this.keepResourceInAssetManager = keepResourceInAssetManager;
		queued = false;
	}
	
	public void queue(){
		ResourceManager.load(name, type);
		queued = true;
	}
	
	public void unqueue(){
		ResourceManager.unLoad(name);
		queued = false;
	}
	
	public static void queueArray(Array<ResourceItem> resources){
		if(resources != null){
			Iterator<ResourceItem> iterator = resources.iterator();
			while(iterator.hasNext()){
				ResourceItem ri = iterator.next();
				if(!ri.queued){ri.queue();}
			}
		}
	}
	
	/**
	 * Returns true when nothing was unqueued, which includes a null or empty array;
	 * unqueueFiltered forces every item out regardless of its keep flag.
	 */
	public static boolean unqueueArray(Array<ResourceItem> resources, boolean unqueueFiltered){
		boolean keptAll = true;
		if(resources != null){
			Iterator<ResourceItem> iterator = resources.iterator();
			while(iterator.hasNext()){
				ResourceItem ri = iterator.next();
				if(!ri.keepResourceInAssetManager || unqueueFiltered){
					ri.unqueue();
					keptAll = false;
				}
			}
		}
		return keptAll;
	}
	
	public static void deleteArray(Array<ResourceItem> resources, boolean removeFiltered){
		if(resources != null){
			Iterator<ResourceItem> iterator = resources.iterator();
			while(iterator.hasNext()){
				ResourceItem ri = iterator.next();
				// Unloading ignores removeFiltered, so a kept resource stays in the asset manager
				// even when its entry is removed.
				if(!ri.keepResourceInAssetManager)ri.unqueue();
				if(!ri.keepItemInList || removeFiltered){
					iterator.remove();
				}
			}
			if(removeFiltered)resources.clear();
		}
	}
	
	/**
	 * Returns the first item with an equal name, or null when there is none or the array is null.
	 */
	public static <T extends ResourceItem> T findItemByName(Array<T> resources, String name){
		if(resources != null){
			for(int i=0;i<resources.size ;i++){
				if(((ResourceItem)resources.get(i)).name.equals(name)){
					return resources.get(i);
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns -1 for a missing name or a null array.
	 */
	public static <T extends ResourceItem> int findItemIndexByName(Array<T> resources, String name){
		int index = -1;
		if(resources != null){
			for(int i=0;i<resources.size;i++){
				if(((ResourceItem)resources.get(i)).name.equals(name)){
					index = i;
					break;
				}
			}
		}
		return index;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String _name) {
		this.name = _name;
	}
	public String getType() {
		return type;
	}
	public void setType(String _type) {
		this.type = _type;
	}
	public boolean isKeepItemInList(){
		return keepItemInList;
	}
	public void setKeepItemInList(boolean keepItem){
		keepItemInList = keepItem;
	}
}
