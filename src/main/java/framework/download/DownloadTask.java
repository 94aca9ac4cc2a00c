/*
 * Plain record of one download, whose public fields are read and written directly by the manager
 * and the database helper. Identity is the pair of id and type, folded into one hash code that
 * also drives equals. The two static maps turn enum ordinals into fixed small numbers that the
 * helper's switches use when writing rows.
 */
package framework.download;

public final class DownloadTask {
	public long time;
	public long id;
	public long size;
	public long sizeLoaded;
	public String name;
	public String pkg;
	public String fileUrl;
	public String iconUrl;
	public String savePath;
	public DownloadState state;
	public DownloadType type;

	public DownloadTask() {
	}

	/**
	 * New tasks start Waiting, with zero sizes and the current time.
	 */
	public DownloadTask(long id, String name, String pkg, String savePath, String fileUrl, String iconUrl, DownloadType type) {
		this.id = id;
		this.name = name;
		this.pkg = pkg;
		this.fileUrl = fileUrl;
		this.iconUrl = iconUrl;
		this.type = type;
		this.savePath = savePath;
		this.time = System.currentTimeMillis();
		this.sizeLoaded = 0L;
		this.size = 0L;
		this.state = DownloadState.Waiting;
	}

	private static int[] typeMap;
	private static int[] stateMap;

	/**
	 * Built once on first call and cached; Font maps to 1.
	 */
	public static int[] getTypeMap() {
		int[] tmp = typeMap;
		if (tmp == null) {
			tmp = new int[DownloadType.values().length];

			try {
				tmp[DownloadType.Font.ordinal()] = 1;
			} catch (NoSuchFieldError nsfe) {
			}
			
			typeMap = tmp;
		}
		return tmp;
	}

	/**
	 * Maps Downloading to 1, Complete 2, Error 3, Pause 4, Waiting 5, independent of ordinal
	 * order; a constant missing at run time leaves its slot 0.
	 */
	public static int[] getStateMap() {
		int[] tmp = stateMap;
		if (tmp == null) {
			tmp = new int[DownloadState.values().length];

			try {
				tmp[DownloadState.Complete.ordinal()] = 2;
			} catch (NoSuchFieldError nsfe) {
			}

			try {
				tmp[DownloadState.Downloading.ordinal()] = 1;
			} catch (NoSuchFieldError nsfe) {
			}

			try {
				tmp[DownloadState.Error.ordinal()] = 3;
			} catch (NoSuchFieldError nsfe) {
			}

			try {
				tmp[DownloadState.Pause.ordinal()] = 4;
			} catch (NoSuchFieldError nsfe) {
			}

			try {
				tmp[DownloadState.Waiting.ordinal()] = 5;
			} catch (NoSuchFieldError nsfe) {
			}
			
			stateMap = tmp;
		}
		return tmp;
	}

	@Override
	public final boolean equals(Object o) {
		// Two tasks are equal exactly when their hash codes match, whatever their other fields.
		return this.hashCode() == o.hashCode();
	}

	@Override
	public final int hashCode() {
		// Id 7 of type Font gives 7 * 10000 + 0 = 70000. The id is cut to int and multiplied in
		// int, so ids above 214748 wrap around.
		return (int) this.id * 10000 + this.type.ordinal();
	}
}
