/*
 * Downloads over HTTP in three ways: reading a whole response as text, caching MP4 gift files in
 * an app-specific "mp4_gift" directory, and saving one file to a given path through FFileUtils.
 * init(Context) has to run first for the gift cache, because it sets videoFile; saveVideoToFile
 * and writeOs return quietly while it is null, but getVideoFiles dereferences it. Cached files are
 * named after their URL with every slash removed, and a URL whose file already exists is skipped.
 * videoFilepath records the last file that writeOs wrote or found already present.
 */
package zyxd.ycm.live.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HttpDownloader {
    /**
     * Instance field reused as the read buffer by downloadFiles(String), so two calls on one
     * object share it.
     */
    String line = null;
    StringBuffer strBuffer = new StringBuffer();
    BufferedReader bufferReader = null;

    //保存视频文件的路径
    public File videoFilepath;
    public File videoFile;
    public List<File> videoFilelist = new ArrayList<>();


    /**
     * Returns the body with each line ending in '\n', so "a\r\nb" comes back as "a\nb\n"; an empty
     * URL, a non-200 response, or any read or close failure returns "".
     */
    public String downloadFiles(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            InputStream inputStream = getInputStreamFromUrl(urlStr);
            if (inputStream == null) {
                return "";
            }
            reader = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            System.out.println("读取数据异常:" + e);
            // A null builder marks failure, so partial text already read is dropped and "" is
            // returned.
            sb = null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    sb = null;
                }
            }
        }
        if (null != sb) {
            return sb.toString();
        }
        return "";
    }

    /**
     * 下载文件不保存 只是获取流
     */
    public InputStream getInputStreamFromUrl(String address) throws IOException {
        URL url = new URL(address);
        HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
        InputStream is = null;
        // Any status other than 200 disconnects and returns null; callers check for null rather
        // than catching an exception.
        if (urlCon.getResponseCode() == 200) {
            is = urlCon.getInputStream();
        } else {
            urlCon.disconnect();
        }
        return is;
    }

    /**
     * 加载所有文件
     */
    public File[] getVideoFiles() {
        // listFiles returns null when videoFile is not a directory or cannot be read.
        File[] files = videoFile.listFiles();
        return files;
    }

    public void init(Context mcontext) {
        try {
            // getExternalFilesDir can return null; the resulting exception is caught and logged
            // below, leaving videoFile unset.
            String mainPath = mcontext.getExternalFilesDir(null).getAbsolutePath();
            String secondpath = mainPath + File.separator + "mp4_gift";
            videoFile = new File(secondpath);
            // A plain file at that path also leads to mkdirs, whose result is only logged, not
            // checked.
            if (!videoFile.exists() || !videoFile.isDirectory()) {
                videoFile.mkdirs();
                Log.e("mp4礼物 : ", "创建文件");
            } else {
                Log.e("mp4礼物 : ", "文件已创建");
            }

        } catch (Exception e) {
            Log.e("mp4礼物 : ", "文件创建失败" + e.getMessage());
        }
    }

    //保存数据
    public void saveVideoToFile(List<String> listPath) {
        // Runs on a new thread and gives the caller no completion signal; listPath is read from
        // that thread.
        new Thread() {
            @Override
            public void run() {
                if (null == videoFile) return;
                for (int i = 0; i < listPath.size(); i++) {
                    String urlPath = listPath.get(i);
                    // The file name is the URL with every "/" removed; for example, "a/b/c.mp4"
                    // becomes "abc.mp4".
                    String name = urlPath.replaceAll("/", "");
                    File mfile = new File(videoFile.getAbsolutePath(), name);
                    if (!mfile.exists()) {
                        try {
                            URL url = new URL(urlPath);
                            InputStream is = url.openStream();
                            writeOs(is, urlPath);
                        } catch (IOException e) {
                            // A failure on one URL moves on to the next; earlier downloads are
                            // kept.
                            continue;
                        }
                    }
                }

            }
        }.start();
    }

    private void writeOs(InputStream is, String urlPath) {
        try {
            if (null == videoFile) return;
            if (TextUtils.isEmpty(videoFile.getAbsolutePath())) return;
            String name = urlPath.replaceAll("/", "");
            File mfile = new File(videoFile.getAbsolutePath(), name);
            // Checked again here because the loop's check and this write can be apart in time; an
            // existing file is only recorded, not overwritten.
            if (mfile.exists()) {
                videoFilepath = mfile;
                Log.e("mp4礼物 : ", "已经存在" + videoFilepath);
                return;
            }
            Log.e("mp4礼物 : ", mfile.toString());
            OutputStream os = new FileOutputStream(mfile, false);
            try {
                int len = 0;
                byte[] bytes = new byte[1024 * 2];
                while ((len = is.read(bytes)) != -1) {
                    os.write(bytes, 0, len);
                }
                os.flush();
            } catch (IOException e) {
                os.close();
                mfile.delete();
                throw e;
            } finally {
                try {
                    os.close();
                } finally {
                    is.close();
                }
            }
            videoFilepath = mfile;
        } catch (FileNotFoundException e) {
            Log.e("mp4礼物 : ", "下载失败 " + e.getMessage());
        } catch (IOException e) {
            Log.e("mp4礼物 : ", "下载失败  线程错误");
        }

    }


    /**
     * Returns 1 when the file already exists, 0 when it was written, and -1 when writing produced
     * no file or anything threw.
     */
    public int downloadFiles(String urlStr, String path, String fileName) {
        try {
            Log.e("imutilslog", "下载中" + urlStr);
            FFileUtils fileUtils = new FFileUtils();
            fileUtils.createSDDir(path);
            if (fileUtils.isFileExist(fileName, path)) {
                Log.e("imutilslog", "文件已经存在");
                return 1;
            } else {
                InputStream inputStream = getInputStreamFromUrl(urlStr);
                File resultFile = fileUtils.write2SDFromInput(fileName, path, inputStream);
                // A null result covers failed writes, including a null stream from a non-200
                // response, depending on how FFileUtils handles it.
                if (resultFile == null) {
                    Log.e("imutilslog", "下载失败  文件为null");
                    return -1;
                } else {
                    Log.e("imutilslog", "下载成功" + resultFile.getAbsolutePath());
                    return 0;
                }
            }

        } catch (Exception e) {
            Log.e("imutilslog", "下载异常" + e);
            return -1;
        }

    }

}
