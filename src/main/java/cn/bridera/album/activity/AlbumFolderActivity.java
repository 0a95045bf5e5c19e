package cn.bridera.album.activity;

/**
 * 相册夹: an album's sub-albums, then its own photos, as the album screen lists them.
 */
public class AlbumFolderActivity extends AlbumActivity {
}
