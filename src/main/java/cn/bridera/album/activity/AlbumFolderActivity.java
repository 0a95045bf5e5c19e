package cn.bridera.album.activity;

import cn.bridera.album.database.AlbumDatabase;

/**
 * 相册夹: an album's sub-albums, then its own photos.
 */
public class AlbumFolderActivity extends AlbumActivity {

	@Override
	protected void loadAlbums() {
		items.addAll(new AlbumDatabase(this).findChildAlbum(album.getLevel() + 1, album.getCreatetime()));
	}
}
