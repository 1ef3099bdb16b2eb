/*
 * Saves a paper's content and its time point list as fixed-name files in a given directory. Each
 * file is written only when it does not exist yet, so an existing copy is never overwritten; any
 * exception is printed and swallowed.
 */
package com.obdera.classplayer.paper;

import com.obdera.base.common.util.FileUtil2;
import com.obdera.framework.common.util.StringUtil2;

import java.io.File;
import java.util.List;

public class PaperFileWriter {

	/**
	 * 保存试卷xml
	 */
	public static void createPaperXml(String res, String dirPath, String key) {
		try {
			if (StringUtil2.isNotEmpty(res) && StringUtil2.isNotEmpty(key)) {
				FileUtil2.createDirs(dirPath);
				String path = dirPath + File.separator + "paper.xml";
				File f = new File(path);
				// The empty file is created first and deleted in the finally block unless the
				// keyed write left it non-empty, so a failed write leaves no empty paper.xml that
				// would block the next attempt.
				if (!f.exists()) {
					f.createNewFile();
					boolean written = false;
					try {
						FileUtil2.writeFile(path, res, key);
						written = f.length() > 0;
					} finally {
						if (!written) {
							f.delete();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存时间点列表
	 */
	public static void saveTimePoints(List<TimeNode> timeNodes, String dirPath) {
		try {
			FileUtil2.createDirs(dirPath);
			String path = dirPath + File.separator + "timepoint.xml";
			File f = new File(path);
			if (!f.exists() && timeNodes != null)
				PaperXml.writeTimeList(timeNodes, f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
