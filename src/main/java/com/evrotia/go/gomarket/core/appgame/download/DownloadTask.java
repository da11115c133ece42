/*
 * Describes one download and carries it across process boundaries as a Parcelable: an id, source
 * url, save path and file name, progress counters, state and result codes, retry settings,
 * per-segment resume data and a set of DownloadCallback listeners. The constructors chain down to
 * two that fill the core fields, and when given Long.MIN_VALUE they generate the id from the
 * clock. Access to the listeners is guarded by one lock object. notifyListeners sends events 1 to
 * 10 to a copy of the listener map, while release sends event 11 and clears the map. Segments are
 * left out of the parcel and are instead saved and restored through JSON.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载任务类
 */
public class DownloadTask implements Parcelable {

    /**
     * 任务ID，唯一标识
     */
    private long taskId;

    /**
     * 下载地址
     */
    private String url;

    /**
     * 软件包下载到手机的保存路径
     */
    private String savePath;

    /**
     * 优先级
     */
    private int priority = 0;

    /**
     * 任务标题
     */
    private String title = " ";

    /**
     * Guards the listeners map; addListener, removeListener, clearListeners, the snapshot in
     * notifyListeners and release all take it.
     */
    private Object lock = new Object();

    /**
     * 自身下载状态
     */
    private int state = 0;

    /**
     * 上次修改时间
     */
    private long lastModified;

    /**
     * 已下载的字节数
     */
    private long downloadedBytes;

    /**
     * 支持断电续传
     */
    private boolean resumable = true;

    /**
     * 下载进度百分比
     */
    private int progress;

    /**
     * 断点续传的分段信息
     */
    private ConcurrentHashMap segments = new ConcurrentHashMap();

    /**
     * Stays Integer.MIN_VALUE unless the eight-argument constructor or a parcel supplies a value.
     */
    private int errorStatus = Integer.MIN_VALUE;

    /**
     * 下载结果码
     */
    private int resultCode = 1002;

    /**
     * 最大重试次数
     */
    private int maxRetries = 3;

    /**
     * 流逝的时间
     */
    private long elapsedTime = 0;

    /**
     * 描述信息
     */
    private String description;

    private String fileName;

    private String extraInfo;

    private int status;

    /**
     * Exceptions collected by addException until drainExceptions hands them out and empties the
     * list; they are not written to the parcel.
     */
    private ArrayList exceptions = new ArrayList();

    /**
     * Not written to the parcel; resetProgress and segmentsFromJson both reset it to 0.
     */
    private int errorCount = 0;

    /**
     * 上次更新时间
     */
    private long updateTime;

    /**
     * Uses the id as given, or a clock-based one for Long.MIN_VALUE, with 0 bytes, 0 progress and
     * an empty description; priority stays 0 and the title stays a single space.
     */
    public DownloadTask(long taskIdParam, String urlParam, String savePathParam, String fileNameParam) {
        this(taskIdParam, urlParam, savePathParam, 0, 0, fileNameParam, null);
    }

    /**
     * Starts from zero bytes and zero progress; a null title keeps the default single space and a
     * null description becomes empty.
     */
    public DownloadTask(long taskId, String url, String savePath, String fileName, String description, int priority,
            String title) {
        this(taskId, url, savePath, 0, 0, fileName, description, priority, title);
    }

    public DownloadTask(long taskId, String url, String savePath, String fileName, String description, int priority,
            String title, int errorStatus) {
        this(taskId, url, savePath, 0, 0, fileName, description, priority, title);
        // Set after the chained constructor has run, so this value replaces the Integer.MIN_VALUE
        // default.
        this.errorStatus = errorStatus;
    }

    public DownloadTask(long taskId, String url, String savePath, long downloadedBytes, int progress,
            String fileName, String description) {

        // 证明是第一次新建。
        if (taskId == Long.MIN_VALUE) {
            this.taskId = System.currentTimeMillis();
        } else {
            this.taskId = taskId;
        }
        this.url = url;
        this.savePath = savePath;
        this.downloadedBytes = downloadedBytes;
        this.progress = progress;
        this.fileName = fileName;
        this.description = description;
        // A null description is replaced by an empty string, so it is non-null right after
        // construction.
        if (this.description == null) {
            this.description = "";
        }
    }

    public DownloadTask(long taskId, String url, String savePath, long downloadedBytes, int progress,
            String fileName, String description, int priority, String title) {

        // 证明是第一次新建。
        if (taskId == Long.MIN_VALUE) {
            this.taskId = System.currentTimeMillis();
        } else {
            this.taskId = taskId;
        }
        this.url = url;
        this.savePath = savePath;
        this.downloadedBytes = downloadedBytes;
        this.progress = progress;
        this.fileName = fileName;

        this.description = description;
        this.priority = priority;
        // A null title keeps the field's default of a single space instead of overwriting it.
        if (title != null) {
            this.title = title;
        }
        if (this.description == null) {
            this.description = "";
        }
    }

    private HashMap listeners = new HashMap();

    public DownloadTask(String url, String string, String filename) {
        // Creates a fresh task: Long.MIN_VALUE makes the id clock-based, and the middle argument
        // becomes the save path.
        this(Long.MIN_VALUE, url, string, 0, 0, filename, null);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value. Segments, listeners, exceptions and errorCount are not in
     * the parcel, so a rebuilt task starts with them empty or zero.
     */
    public DownloadTask(Parcel in) {
        taskId = in.readLong();
        lastModified = in.readLong();
        url = in.readString();
        savePath = in.readString();
        description = in.readString();
        priority = in.readInt();
        title = in.readString();
        updateTime = in.readLong();
        downloadedBytes = in.readLong();
        progress = in.readInt();
        fileName = in.readString();
        state = in.readInt();
        extraInfo = in.readString();

        // resumable is read back from a one-element boolean array because writeToParcel stores it
        // that way.
        boolean[] writeBooleanArray = new boolean[1];
        in.readBooleanArray(writeBooleanArray);
        resumable = writeBooleanArray[0];

        errorStatus = in.readInt();
        status = in.readInt();
        resultCode = in.readInt();
        maxRetries = in.readInt();
        elapsedTime = in.readLong();
    }

    public long getTaskId() {

        return taskId;
    }

    public String getUrl() {

        return url;
    }

    public String getSavePath() {

        return savePath;
    }

    public long getDownloadedBytes() {

        return downloadedBytes;
    }

    public boolean isResumable() {
        return resumable;
    }

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    /**
     * @param downloadedBytes
     */
    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public int getProgress() {
        // Caps the reported value at 100, so a stored 120 reads as 100; values below 0 pass
        // through unchanged.
        return progress <= 100 ? progress : 100;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 添加监听，同类监听只保留一个，返回其ID
     */
    public long addListener(DownloadCallback cb) {
        // A null callback is not stored and yields -1.
        if (null != cb) {
            synchronized (lock) {
                Iterator iter = listeners.entrySet().iterator();
                boolean listenerAdded = false;
                long id = -1;
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    // Listeners are matched by class name, so a second callback of the same class
                    // is not added; the id of the one already registered is returned and the new
                    // object is dropped.
                    if (((DownloadCallback) entry.getValue()).getClass().getName()
                            .equals(cb.getClass().getName())) {
                        listenerAdded = true;
                        id = (Long) (entry.getKey());
                        break;
                    }
                }
                if (!listenerAdded) {
                    // Ids start at the current time in ms and move up past any id already taken.
                    id = System.currentTimeMillis();
                    while (listeners.containsKey(id)) {
                        id++;
                    }
                    listeners.put(id, cb);
                }
                return id;
            }
        } else {
            return -1;
        }
    }

    public void removeListener(long id) {
        // The containsKey check runs outside the lock; an unknown id does nothing.
        if (listeners.containsKey(id)) {
            synchronized (lock) {
                listeners.remove(id);
            }
        }
    }

    public void clearListeners() {
        synchronized (lock) {
            listeners.clear();
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getLastModified() {
        return lastModified;
    }

    public int getPriority() {
        return priority;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Restarts the download from zero: bytes, progress, error count and all resume segments are
     * cleared, and state is set to 2.
     */
    public void resetProgress() {
        downloadedBytes = 0;
        progress = 0;
        state = 2;
        errorCount = 0;
        segments.clear();
    }

    public int getErrorStatus() {
        return errorStatus;
    }

    public ArrayList drainExceptions() {
        // Returns a shallow copy and empties the stored list, so each exception is handed out
        // once.
        ArrayList list = (ArrayList) exceptions.clone();
        exceptions.clear();
        return list;
    }

    public void addException(Exception e) {
        exceptions.add(e);
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        // Only 1001 is kept; every other value, including 0 or negative ones, is stored as 1002,
        // the same as the default. DownloadService.removeTasksByState treats tasks with 1002 as
        // removable.
        if (resultCode == 1001) {
            this.resultCode = 1001;
        } else {
            this.resultCode = 1002;
        }
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    /**
     * 根据通知类型，群发通知消息。
     * 
     * @param type
     */
    public void notifyListeners(int type) {
        if (listeners != null) {
            HashMap clone = null;
            synchronized (lock) {
                // Only the copy is made under the lock, so the callbacks run without holding it
                // and can add or remove listeners without disturbing this loop.
                clone = (HashMap) listeners.clone();
            }
            Iterator iter = clone.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                DownloadCallback cb = (DownloadCallback) entry.getValue();
                if (cb != null) {
                    // Types 1 to 10 map to onTaskEvent1 to onTaskEvent10, and any other type is
                    // ignored. A RemoteException from one callback is printed and the loop moves
                    // on to the next listener.
                    switch (type) {
                    case 1:
                        try {
                            cb.onTaskEvent1(this);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            cb.onTaskEvent2(this);
                        } catch (RemoteException e1) {
                            e1.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            cb.onTaskEvent3(this);
                        } catch (RemoteException e1) {
                            e1.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            cb.onTaskEvent4(this);
                        } catch (RemoteException e1) {
                            e1.printStackTrace();
                        }
                        break;
                    case 5:
                        try {
                            cb.onTaskEvent5(this);
                        } catch (RemoteException e1) {
                            e1.printStackTrace();
                        }
                        break;
                    case 6:
                        try {
                            cb.onTaskEvent6(this);
                        } catch (RemoteException e1) {
                            e1.printStackTrace();
                        }
                        break;
                    case 7:
                        try {
                            cb.onTaskEvent7(this);
                        } catch (RemoteException e1) {
                            e1.printStackTrace();
                        }
                        break;
                    case 8:
                        try {
                            cb.onTaskEvent8(this);
                        } catch (RemoteException e1) {
                            e1.printStackTrace();
                        }
                        break;
                    case 9:
                        try {
                            cb.onTaskEvent9(this);
                        } catch (RemoteException e1) {
                            e1.printStackTrace();
                        }
                        break;
                    case 10:
                        try {
                            cb.onTaskEvent10(this);
                        } catch (RemoteException e1) {
                            e1.printStackTrace();
                        }
                        break;
                    default:
                        break;
                    }
                }

            }
        }
    }

    /**
     * 释放资源
     */
    public synchronized void release() {
        // The path strings are dropped first, so listeners notified below see this task with url,
        // savePath and fileName already null.
        url = null;
        savePath = null;
        fileName = null;
        synchronized (lock) {
            // Unlike notifyListeners, event 11 is sent while the lock is held, and the map is
            // emptied right afterwards, so no listener stays registered once release returns.
            Iterator iter = listeners.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                DownloadCallback cb = (DownloadCallback) entry.getValue();
                if (cb != null) {
                    try {
                        cb.onTaskEvent11(this);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
            listeners.clear();
        }

        extraInfo = null;
        description = null;
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {

        return 0;
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This field order is what the Parcel constructor reads back; both sides have to change
        // together.
        dest.writeLong(taskId);
        dest.writeLong(lastModified);
        dest.writeString(url);
        dest.writeString(savePath);
        dest.writeString(description);
        dest.writeInt(priority);
        dest.writeString(title);
        dest.writeLong(updateTime);
        dest.writeLong(downloadedBytes);
        dest.writeInt(progress);
        dest.writeString(fileName);
        dest.writeInt(state);
        dest.writeString(extraInfo);
        dest.writeBooleanArray(new boolean[] {
            resumable
        });
        dest.writeInt(errorStatus);
        dest.writeInt(status);
        dest.writeInt(resultCode);
        dest.writeInt(maxRetries);
        dest.writeLong(elapsedTime);
    }

    /**
     * Required by Parcelable: the platform looks up this static CREATOR field to rebuild tasks
     * from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new DownloadTaskCreator();

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int i) {
        errorCount = i;
    }

    /**
     * 持有段的信息
     */
    public ConcurrentHashMap getSegments() {
        // Hands out the live map, not a copy, so changes made by the caller change this task's
        // resume data.
        return segments;
    }

    /**
     * 将segments转换为json
     */
    public JSONArray segmentsToJson() {
        JSONArray segmentsData = new JSONArray();
        // Each segment becomes an object with startPos, endPos and tag, in the map's iteration
        // order; a JSONException stops the loop and the array built so far is returned.
        Iterator it = segments.entrySet().iterator();
        try {
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                DownloadSegment segment = (DownloadSegment) entry.getValue();
                JSONObject tmp = new JSONObject();
                tmp.put("startPos", segment.startPos);
                tmp.put("endPos", segment.endPos);
                tmp.put("tag", segment.tag);
                segmentsData.put(tmp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return segmentsData;
    }

    /**
     * 解析segments json
     */
    public void segmentsFromJson(JSONArray jsonArray) {
        // The error count starts again at zero for the restored segments.
        setErrorCount(0);
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Segments are keyed by tag and merged into any already held, so for a repeated
                // tag the last one read wins; a missing startPos or endPos becomes 0 and a missing
                // tag becomes the empty string.
                JSONObject tmp = jsonArray.getJSONObject(i);
                DownloadSegment segment = new DownloadSegment();
                segment.startPos = tmp.optInt("startPos", 0);
                segment.endPos = tmp.optInt("endPos", 0);
                segment.tag = tmp.optString("tag", "");
                segments.put(segment.tag, segment);
            }

        } catch (JSONException e) {
            // An element that is not an object throws in getJSONObject, so that element and all
            // later ones are skipped while the earlier ones stay added.
            e.printStackTrace();
        }
    }
}
