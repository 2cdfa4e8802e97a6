/*
 * Extracts each entry of a zip file into an output folder with java.util.zip, refusing entries
 * whose canonical path leaves that folder, and reports the outcome once through
 * ZipCallback.onFinish.
 */
package com.selnelio.tools.compress.zip;

import androidx.annotation.NonNull;

import com.selnelio.tools.FileUtils;
import com.selnelio.tools.compress.ZipCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipJdk {
	/**
	 * Synchronized on the class, so extractions run one at a time across all callers; onProgress
	 * is never called.
	 */
	public static synchronized void unzip(@NonNull String fileForUnzip,
	                                      @NonNull String outPath,
	                                      @NonNull ZipCallback callback) {
		BufferedInputStream inputStream = null;
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(new File(fileForUnzip), ZipFile.OPEN_READ);
			Enumeration<?> emu = zipFile.entries();
			while (emu.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) emu.nextElement();
				String entryName = entry.getName();
				// 防止条目路径跳出解压目录
				String outBase = new File(outPath).getCanonicalPath();
				String entryTarget = new File(outPath, entryName).getCanonicalPath();
				// Example: outPath /data/out with entry ../x.txt resolves to /data/x.txt, which
				// fails both checks, so the whole extraction stops.
				if (!entryTarget.equals(outBase) && !entryTarget.startsWith(outBase + File.separator)) {
					throw new IOException("Illegal zip entry: " + entryName);
				}
				// 压缩的文件为文件夹
				if (entry.isDirectory()) {
					entryName = entry.getName();
					entryName = outPath + File.separator + entryName;
					FileUtils.mkdirs(entryName);
					continue;
				}

				BufferedOutputStream out = null;
				String dirs = outPath + File.separator + entryName;
				dirs = dirs.substring(0, dirs.lastIndexOf(File.separator));
				FileUtils.mkdirs(dirs);

				out = new BufferedOutputStream(new FileOutputStream(outPath
						+ File.separator + entryName));
				try {
					inputStream = new BufferedInputStream(
							zipFile.getInputStream(entry));

					int c;
					byte[] by = new byte[1024];
					while ((c = inputStream.read(by)) != -1) {
						out.write(by, 0, c);
					}
				} finally {
					// Each output file is closed even if copying fails.
					out.close();
				}
			}
			// Success comes only after every entry is written, with a null message.
			callback.onFinish(outPath, true, null);
		} catch (IOException e) {
			e.printStackTrace();
			// Any IOException stops extraction; files already written stay, and onFinish gets
			// false with outPath.
			callback.onFinish(outPath, false, e.getLocalizedMessage());
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
				if (zipFile != null)
					zipFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
