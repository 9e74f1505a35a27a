package cn.fendavo.player;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * One source setting of a player: the media type (0 DASH, 1 SmoothStreaming, 2 HLS, 3 other) with
 * the factory for manifests/playlists and the one for the media itself.
 */
public class SourceModel {

    private final int type;
    private final DataSource.Factory dataSourceFactory;
    private final DataSource.Factory mediaDataSourceFactory;

    public SourceModel(int type, DataSource.Factory dataSourceFactory, DataSource.Factory mediaDataSourceFactory) {
        this.type = type;
        this.dataSourceFactory = dataSourceFactory;
        this.mediaDataSourceFactory = mediaDataSourceFactory;
    }

    public int getType() {
        return type;
    }

    public DataSource.Factory getDataSourceFactory() {
        return dataSourceFactory;
    }

    public DataSource.Factory getMediaDataSourceFactory() {
        return mediaDataSourceFactory;
    }

    public DataSource.Factory getOptions() {
        return dataSourceFactory;
    }

    public DataSource.Factory getExtras() {
        return mediaDataSourceFactory;
    }
}
