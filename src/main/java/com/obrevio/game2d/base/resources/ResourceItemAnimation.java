/*
 * Animation entry that builds a frame animation from atlas regions named after the item. The atlas
 * itself must already be loaded in ResourceManager's asset manager, and this class only creates
 * and drops the Animation object. Items default to being kept in their list, so the array helpers
 * unload or remove them only when the caller passes the force flag, or after
 * setKeepItemInList(false).
 */
package com.obrevio.game2d.base.resources;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class ResourceItemAnimation extends ResourceItem{

	public String textureAtlasName;
	public Animation animation;
	/**
	 * Total playback time, shared evenly among the frames.
	 */
	public float durationTime;
	public boolean loaded;
	
	public ResourceItemAnimation(String _name, String _textureAtlasName, float _durationTime){
		 super(_name, ResourceConsts.RESOURCE_TYPE_ANIMATION,true, true);
		 setType(ResourceConsts.RESOURCE_TYPE_ANIMATION);
		 textureAtlasName = _textureAtlasName;
		 durationTime = _durationTime;
		 loaded = false;
	}
	
	public void load(){
		if(textureAtlasName != null && !textureAtlasName.equals("")){
			// AssetManager.get throws if the atlas has not finished loading, so loadArray must run
			// after the atlas is loaded.
			Array<TextureAtlas.AtlasRegion> frames = ResourceManager.getAssetManager().get(textureAtlasName,TextureAtlas.class).findRegions(getName());
			// For example, durationTime 1.0 with 4 regions gives 0.25 seconds per frame; with no
			// matching regions the float division gives infinity rather than throwing.
			animation = new Animation( durationTime / frames.size, frames);
			loaded = true;
		}
	}
	
	public void unload(){
		if(loaded){
			animation = null;
			loaded = false;
		}
	}
	
	/**
	 * Removes every entry with that name, not just the first, dropping each animation first.
	 */
	public static void deleteItem(Array<ResourceItemAnimation> resources, String Name){
		if(resources != null){
			Iterator<ResourceItemAnimation> iterator = resources.iterator();
			while(iterator.hasNext()){
				ResourceItemAnimation rif = iterator.next();
				if(rif.getName().equals(Name)){
					rif.unload();
					iterator.remove();
				}
			}
		}
	} 
	
	public static void loadArray(Array<ResourceItemAnimation> resources){
		if(resources != null){
			for(int i = 0; i < resources.size; i++){
				if(!resources.get(i).loaded)resources.get(i).load();
			}
		}
	} 
	
	/**
	 * Returns true when no animation was unloaded.
	 */
	public static boolean unloadArray(Array<ResourceItemAnimation> resources, boolean _unloadAnimationsFromList){
		boolean keptAll = true;
		if(resources != null){
			for(int i = 0; i < resources.size; i++){
				if((!resources.get(i).isKeepItemInList() || _unloadAnimationsFromList) && resources.get(i).loaded){
					resources.get(i).unload();
					keptAll = false;
				}
			}
		}
		return keptAll;
	} 
	
	/**
	 * Entries are removed without calling unload.
	 */
	public static void deleteAnimationArray(Array<ResourceItemAnimation> resources, boolean _deleteAnimationsFromList){
		if(resources != null){
			Iterator<ResourceItemAnimation> iterator = resources.iterator();
			while(iterator.hasNext()){
				ResourceItemAnimation ri = iterator.next();
				if(!ri.isKeepItemInList() || _deleteAnimationsFromList){
					iterator.remove();
				}
			}
			if(_deleteAnimationsFromList)resources.clear();
		}
	} 
	
}
