package unnamed

/**
 * An app to download ahead of its ad: the ad's id, resource and type, and the app's package and URL.
 */
data class PreDownloadItem(val id: String?, val resourceId: String?, val typeId: String?, val mPackageName: String?, val mUrl: String?)
