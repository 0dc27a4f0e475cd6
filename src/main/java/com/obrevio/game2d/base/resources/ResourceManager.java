/*
 * Static wrapper around one libGDX AssetManager for the whole game. init must run first, since
 * every other method uses the manager it creates. load only queues an asset by type string; the
 * asset becomes available after the manager finishes loading, and the typed getters then fetch it.
 * Only texture atlases go through the resolution resolver, which picks asset folders by screen
 * size.
 */
package com.obrevio.game2d.base.resources;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class ResourceManager {
	
	private static AssetManager assetManager;
	
	public static void init(){
		assetManager = new AssetManager();
		
		// THE FOLLOWING CODE IS NEEDED FOR MULTIPLE RESOLUTION SUPPORT
		
		final ResolutionFileResolver.Resolution[] supportedResolutions = new ResolutionFileResolver.Resolution[]{
				new ResolutionFileResolver.Resolution(240,320,"ld.240x320"),
                new ResolutionFileResolver.Resolution(300,480,"ld.300x480"),
                new ResolutionFileResolver.Resolution(320,480,"ld.320x480"),
                new ResolutionFileResolver.Resolution(400,640,"md.500x800"),
                new ResolutionFileResolver.Resolution(480,800,"md.500x800"),
                new ResolutionFileResolver.Resolution(500,800,"md.500x800"),
                new ResolutionFileResolver.Resolution(600,800,"md.500x800"),
                new ResolutionFileResolver.Resolution(600,1024,"hd.600x1024"),
                new ResolutionFileResolver.Resolution(768,1024,"hd.800x1280"),
                new ResolutionFileResolver.Resolution(800,1280,"hd.800x1280")
            };
		
		ResolutionFileResolver resolver = new ResolutionFileResolver(new InternalFileHandleResolver(), supportedResolutions);
		// Other asset types keep the manager's default internal resolver and load from their path
		// unchanged.
		assetManager.setLoader(TextureAtlas.class, new TextureAtlasLoader(resolver));
	}
	
	public static AssetManager getAssetManager(){
		return assetManager;
	}
	
	public static void load(String _name, String _type){
		// Names already loaded are skipped. Type strings with no branch here, such as animation
		// and pfx, queue nothing.
		if(!assetManager.isLoaded(_name)){
			if(_type.equals(ResourceConsts.RESOURCE_TYPE_TEXTURE))assetManager.load(_name, Texture.class);
			if(_type.equals(ResourceConsts.RESOURCE_TYPE_TEXTUREPACK))assetManager.load(_name, TextureAtlas.class);
			if(_type.equals(ResourceConsts.RESOURCE_TYPE_FONT)){
				BitmapFontLoader.BitmapFontParameter fp = new BitmapFontLoader.BitmapFontParameter();
				// Linear filtering on both min and max keeps scaled font glyphs smooth.
				fp.minFilter = Texture.TextureFilter.Linear;
				fp.maxFilter = Texture.TextureFilter.Linear;
				getAssetManager().load(_name, BitmapFont.class, fp);
			}
			if(_type.equals(ResourceConsts.RESOURCE_TYPE_MUSIC))assetManager.load(_name, Music.class);
			if(_type.equals(ResourceConsts.RESOURCE_TYPE_SFX))assetManager.load(_name, Sound.class);
		}
	}
	
	public static void unLoad(String _name){
		// Unloading only a loaded name keeps the manager from throwing on unknown names.
		if(assetManager.isLoaded(_name))assetManager.unload(_name);
	}

	public static BitmapFont getFont(String fontName){
		// Like the other getters, this throws if the asset has not finished loading.
		return getAssetManager().get(fontName, BitmapFont.class);
	}
	
	public static Music getMusic(String musicName){
		return getAssetManager().get(musicName, Music.class);
	}

	public static Sound getSound(String soundName){
		return getAssetManager().get(soundName, Sound.class);
	}
	
}
