package cn.fendavo.player;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * The data sources for one content type (C.TYPE_*): dataSourceFactory for manifests (may be null
 * for HLS), mediaDataSourceFactory for the media itself.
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
}
