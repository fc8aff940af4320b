package app.belmelix.icompass.bitmapmgr;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.SparseArray;

import app.belmelix.gl2drenderer.GL2DRenderer;
import app.belmelix.icompass.GameRenderer;
import app.belmelix.icompass.object.Entity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Loads the merged images from the assets and hands out their named parts. Beside each merged
 * image lies a table of the same name ending in .txt, one part a line: name x y width height.
 */
public abstract class BitmapMgrCore {
	static final String[] ms_merged_images = { BitmapMgr.merged_images_4, BitmapMgr.merged_images_5 };

	public static class StringPair {
		public String first;
		public String second;
	}

	/**
	 * One named part of a merged image. It shares the merged image's texture.
	 */
	public static class ClipTexture extends GL2DRenderer.GLTexture {
		ClipTexture(GL2DRenderer.GLTexture merged_image, int x, int y, int width, int height) {
			super(merged_image, x, y, width, height);
		}
	}

	Resources m_res;
	GameRenderer m_renderer;
	/**
	 * Part name -> merged image index, x, y, width, height.
	 */
	HashMap<String, int[]> m_clip_rects = new HashMap<String, int[]>();
	GL2DRenderer.GLTexture[] m_merged_textures = new GL2DRenderer.GLTexture[ms_merged_images.length];
	HashMap<String, ClipTexture> m_clips = new HashMap<String, ClipTexture>();

	protected abstract SparseArray<String> get_id_image_name_map();

	protected abstract LinkedList<StringPair> get_path_image_name_list();

	abstract void CacheBitmaps();

	public void set_res(Resources res) {
		m_res = res;
	}

	public void SetRenderer(GameRenderer renderer) {
		m_renderer = renderer;
	}

	public GameRenderer GetRenderer() {
		return m_renderer;
	}

	/**
	 * Reads the tables, so the size and place of every part is known before the images are
	 * decoded.
	 */
	public void LoadImageFileSize() {
		for (int index = 0; index < ms_merged_images.length; index++) {
			String table = ms_merged_images[index].replace(".png", ".txt");
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(m_res.getAssets().open(table)));
				String line;
				while ((line = reader.readLine()) != null) {
					String[] f = line.trim().split("\\s+");
					if (f.length == 5)
						m_clip_rects.put(f[0], new int[] { index, Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]), Integer.parseInt(f[4]) });
				}
				reader.close();
			} catch (IOException e) {
				Log.d("BitmapMgrCore", "table not read : " + table);
			}
		}
	}

	public void LoadBmp() {
		for (int index = 0; index < ms_merged_images.length; index++) {
			try {
				InputStream is = m_res.getAssets().open(ms_merged_images[index]);
				Bitmap bitmap = BitmapFactory.decodeStream(is, null, Entity.ms_gameApp.m_bmpOption);
				is.close();
				m_merged_textures[index] = new GL2DRenderer.GLTexture(bitmap);
			} catch (IOException e) {
				Log.d("BitmapMgrCore", "image not read : " + ms_merged_images[index]);
			}
		}

		CacheBitmaps();
	}

	/**
	 * The same part object for the same name. Null for a name no table holds.
	 */
	public ClipTexture get_clip_bitmap(String name) {
		ClipTexture clip = m_clips.get(name);
		int[] rect = m_clip_rects.get(name);
		if (clip == null && rect != null) {
			clip = new ClipTexture(m_merged_textures[rect[0]], rect[1], rect[2], rect[3], rect[4]);
			m_clips.put(name, clip);
		}
		return clip;
	}
}
