/*
 * Stores network traffic statistics for the INetworkDao interface in two places: a table named
 * networdlog, reached through dbHelper, that holds per-day rows, and a private SharedPreferences
 * file that holds settings, the running counters for the current day and the per-month totals.
 * Monthly GPRS bytes, Wi-Fi bytes and Wi-Fi time are each kept as one string of
 * "year&month&amount," records. The matching get and set methods read that string with
 * parseRecords and write it back with serializeRecords. saveLastNetworkInfoEntity and
 * getLastNetworkInfoEntity save and restore the day in progress, and insert appends a finished day
 * to the table. Each method that touches the database closes dbHelper when it is done.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.tencent.tmsecure.dao.INetworkDao;
import com.tencent.tmsecure.entity.NetDataEntity;
import com.tencent.tmsecure.entity.NetworkInfoEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class NetworkDaoImpl implements INetworkDao
{
    private Context                  context;
    /**
     * Backs every setting and counter except the per-day rows.
     */
    private SharedPreferences        prefs;
    /**
     * One editor is shared by all methods, so values put by one method but not yet committed are
     * written by whichever commit comes next.
     */
    private SharedPreferences.Editor prefsEditor;
    private BelnoNorDbHelper       dbHelper;

    public NetworkDaoImpl(Context context)
    {
        this.context = context;
        this.prefs = this.context.getSharedPreferences("DevNetworkData",
                Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.dbHelper = new BelnoNorDbHelper(this.context);
    }

    @Override
    /**
     * 清空数据库所有流量数据
     * */
    public final void clearAll()
    {
        // A null where clause deletes every row of the table.
        dbHelper.deleteRows("networdlog", null, null);
        dbHelper.close();
    }

    @Override
    /**
     * 清除“最后的”数据
     * */
    public final void clearLastNetworkInfoEntity()
    {
        // The counters are set to zero, not removed, so getLastNetworkInfoEntity reads 0 either
        // way. temp_date is removed, so reading it falls back to the current time.
        prefsEditor.putLong("temp_gprs_used_for_day", 0)
                .commit();
        prefsEditor.putLong("temp_wifi_used_time_for_day", 0)
                .commit();
        prefsEditor.putLong("temp_wifi_used_for_day", 0)
                .commit();
        prefsEditor.remove("temp_date").commit();
        prefsEditor.commit();
    }

    @Override
    /**
     * 读取流量记录
     * */
    public final ArrayList<NetworkInfoEntity> getAll()
    {
        ArrayList<NetworkInfoEntity> list = new ArrayList<NetworkInfoEntity>(35);
        // 获取结算日期
        Date date = new Date();
        // Lower bound of the query: the epoch milliseconds that CalendarHelper returns for the
        // configured closing day applied to now.
        long dateOfClosingDay = CalendarHelper
                .dateOfDay(date, getClosingDayForMonth()).getTime();

        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        // 清除今天的时间
        gc.clear(Calendar.HOUR_OF_DAY);
        gc.clear(Calendar.HOUR);
        gc.clear(Calendar.MINUTE);
        gc.clear(Calendar.SECOND);
        gc.clear(Calendar.MILLISECOND);
        // 设置为当天24点
        gc.set(Calendar.HOUR_OF_DAY, 24);

        // 查询条件
        StringBuffer queryConditions = new StringBuffer();
        queryConditions.append("date<=").append(gc.getTime().getTime());
        queryConditions.append(" AND ").append("date>=")
                .append(dateOfClosingDay);
        // Both bounds are epoch milliseconds, the same unit insert writes into the date column.
        // Rows come back ordered by id.
        String sql = "SELECT * FROM networdlog WHERE " + queryConditions
                + " ORDER BY id";
        Cursor cur = dbHelper.queryRaw(sql);
        cur.moveToFirst();

        // On an empty result getCount is 0, so the loop body never runs even though moveToFirst
        // found no row.
        for (int i = 0; i < cur.getCount(); i++)
        {
            NetworkInfoEntity entity = new NetworkInfoEntity();

            // Columns are read by position: 1 date, 2 gprs, 3 wifi, 4 wifi_time. Column 0 is not
            // read.
            entity.start_date = new Date(cur.getLong(1));
            entity.gprs_used_for_day = cur.getLong(2);
            entity.wifi_used_for_day = cur.getLong(3);
            entity.wifi_usedTime_for_day = cur.getLong(4);

            list.add(entity);
            cur.moveToNext();
        }
        cur.close();
        dbHelper.close();

        // 合并数据
        for (int i = 0; i < list.size(); i++)
        {
            // Rows that fall on the same year, month and day are folded into the first such row:
            // their GPRS and Wi-Fi byte counts are added to it and the later rows are removed. For
            // example, two rows for one day with gprs 100 and 50 leave a single entry with gprs
            // 150.
            NetworkInfoEntity entry = list.get(i);
            for (int j = 0; j < list.size(); j++)
            {
                if (i == j)
                {
                    continue;
                }
                if (entry.start_date.getYear() == list.get(j).start_date
                        .getYear()
                        && entry.start_date.getMonth() == list.get(j).start_date
                                .getMonth()
                        && entry.start_date.getDate() == list.get(j).start_date
                                .getDate())
                {
                    entry.gprs_used_for_day += list.get(j).gprs_used_for_day;
                    entry.wifi_used_for_day += list.get(j).wifi_used_for_day;
                    // Decrementing j after the removal makes the next pass check the element that
                    // shifted into slot j.
                    list.remove(j);
                    j--;
                }
            }
        }
        return list;
    }

    @Override
    public final int getClosingDayForMonth()
    {
        // Returns 1 when no closing day has been saved.
        return this.prefs.getInt("gprs_closing_date", 1);
    }

    @Override
    public final long getGPRSUsedForMonth()
    {
        long used = 0L;
        Date date = new Date();
        int year = date.getYear();
        int month = date.getMonth();
        // Date.getYear counts years since 1900 and getMonth is 0-based; this pair keys every
        // monthly record. When nothing is stored, the default string parses to a record for this
        // month with amount 0, so the result is 0. If the only stored record is for an earlier
        // month, the loop finds no match and the result is also 0.
        String value = year + "&" + month + "&0,";
        ArrayList<UsageRecord> records = parseRecords(this.prefs.getString(
                "str_gprs_used_for_month", value));
        for (int i = 0; i < records.size(); i++)
        {
            UsageRecord entity = records.get(i);
            if (entity.year == year && entity.month == month)
            {
                used = entity.amount;
                break;
            }
        }
        return used;
    }

    @Override
    public final NetDataEntity getLastNetDataEntity()
    {
        NetDataEntity entity = new NetDataEntity();

        // Each counter is stored as a decimal string and defaults to -1 if it was never saved. A
        // stored value that is not numeric makes parseLong throw NumberFormatException.
        entity.gprs_receiver = Long.parseLong(this.prefs.getString(
                "gprs_receiver", "-1"));
        entity.gprs_receiver_pks = Long.parseLong(this.prefs.getString(
                "gprs_receiver_pks", "-1"));
        entity.gprs_translate = Long.parseLong(this.prefs.getString(
                "gprs_translate", "-1"));
        entity.gprs_translate_pks = Long.parseLong(this.prefs.getString(
                "gprs_translate_pks", "-1"));
        entity.wifi_receiver = Long.parseLong(this.prefs.getString(
                "wifi_receiver", "-1"));
        entity.wifi_receiver_pks = Long.parseLong(this.prefs.getString(
                "wifi_receiver_pks", "-1"));
        entity.wifi_translate = Long.parseLong(this.prefs.getString(
                "wifi_translate", "-1"));
        entity.wifi_translate_pks = Long.parseLong(this.prefs.getString(
                "wifi_translate_pks", "-1"));

        return entity;
    }

    @Override
    public final NetworkInfoEntity getLastNetworkInfoEntity()
    {
        // The daily counters come straight from the temp_ keys, and the monthly values come from
        // the record strings for the current month. gprs_retial_for_month is the total minus this
        // month's usage, so it goes negative once usage passes the total: 31457280 - 32000000 =
        // -542720.
        NetworkInfoEntity entry = new NetworkInfoEntity();
        // 获取流量总量
        entry.gprs_total = getTotalGPRS();
        // 获取当日已使用2g/3g流量
        entry.gprs_used_for_day = this.prefs.getLong(
                "temp_gprs_used_for_day", 0L);
        // 获取当日wifi连接总时长
        entry.wifi_usedTime_for_day = this.prefs.getLong(
                "temp_wifi_used_time_for_day", 0L);

        // 已使用流量
        entry.gprs_used_for_month = getGPRSUsedForMonth();
        // wifi连接时长
        entry.wifi_usedTime_for_month = getWifiUsedTimeForMonth();
        // wifi使用流量
        entry.wifi_used_for_month = getWifiUsedFlowForMonth();
        // 剩余流量
        entry.gprs_retial_for_month = entry.gprs_total
                - entry.gprs_used_for_month;
        // 当日wifi使用流量
        entry.wifi_used_for_day = prefs.getLong(
                "temp_wifi_used_for_day", 0L);
        // 获取流量设值日期
        entry.start_date = new Date(this.prefs.getLong(
                "temp_date", System.currentTimeMillis()));
        return entry;
    }

    @Override
    public final boolean getNetWorkServiceStatus()
    {
        FeatureSelector.getFeature();
        return this.prefs.getBoolean("netword_service_status", true);
    }

    @Override
    public final long getTotalGPRS()
    {
        // The default is 30 * 1024 * 1024 = 31457280.
        return this.prefs.getLong("total_gprs", 30L * 1024 * 1024);
    }

    @Override
    public final long getWifiUsedFlowForMonth()
    {
        long used = 0L;
        Date date = new Date();
        int year = date.getYear();
        int month = date.getMonth();
        // Same lookup as getGPRSUsedForMonth, on the Wi-Fi bytes key.
        String value = year + "&" + month + "&0,";
        ArrayList<UsageRecord> records = parseRecords(this.prefs.getString(
                "str_wifi_used_for_month", value));
        for (int i = 0; i < records.size(); i++)
        {
            UsageRecord entity = records.get(i);
            if (entity.year == year && entity.month == month)
            {
                used = entity.amount;
                break;
            }
        }
        return used;
    }

    @Override
    public final long getWifiUsedTimeForMonth()
    {
        long used = 0L;
        Date date = new Date();
        int year = date.getYear();
        int month = date.getMonth();
        // Same lookup as getGPRSUsedForMonth, on the Wi-Fi time key.
        String value = year + "&" + month + "&0,";
        ArrayList<UsageRecord> records = parseRecords(this.prefs.getString(
                "str_wifi_used_time_for_month", value));
        for (int i = 0; i < records.size(); i++)
        {
            UsageRecord entity = records.get(i);
            if (entity.year == year && entity.month == month)
            {
                used = entity.amount;
                break;
            }
        }
        return used;
    }

    @Override
    public final void insert(NetworkInfoEntity entity)
    {
        // 插入统计数据到数据库
        ContentValues values = new ContentValues();
        // start_date must be non-null. It is stored as epoch milliseconds, the unit getAll
        // compares against.
        values.put("date", entity.start_date.getTime());
        values.put("gprs", entity.gprs_used_for_day);
        values.put("wifi", entity.wifi_used_for_day);
        values.put("wifi_time", entity.wifi_usedTime_for_day);
        dbHelper.insertRow("networdlog", null, values);

        // 删除一年前的流量记录
        Date date = new Date();
        // Pruning runs after every insert and deletes rows stamped earlier than this moment one
        // year back.
        date.setYear(date.getYear() - 1);
        String whereClause = "date<" + date.getTime();
        dbHelper.deleteRows("networdlog", whereClause, null);
        dbHelper.close();
    }

    @Override
    public final void saveLastNetworkInfoEntity(NetworkInfoEntity entity)
    {
        // These puts are not committed here. Each of the three monthly setters commits the shared
        // editor, which also writes these pending values, and the final commit covers the Wi-Fi
        // bytes and temp_date.
        prefsEditor.putLong("temp_gprs_used_for_day",
                entity.gprs_used_for_day);
        prefsEditor.putLong("temp_wifi_used_time_for_day",
                entity.wifi_usedTime_for_day);

        setGPRSUsedForMonth(entity.gprs_used_for_month);
        setWifiUsedTimeForMonth(entity.wifi_usedTime_for_month);
        setWifiUsedFlowForMonth(entity.wifi_used_for_month);

        prefsEditor.putLong("temp_wifi_used_for_day",
                entity.wifi_used_for_day);

        // getTime throws if start_date is null, after the monthly totals have already been
        // committed.
        prefsEditor.putLong("temp_date",
                entity.start_date.getTime());

        prefsEditor.commit();
    }

    @Override
    public final void setClosingDayForMonth(int date)
    {
        // Any int is stored as given, and getAll later passes it to CalendarHelper.
        prefsEditor.putInt("gprs_closing_date", date).commit();
    }

    @Override
    public final void setGPRSUsedForMonth(long gprs)
    {
        String value = null;
        boolean found = false;
        Date date = new Date();
        int year = date.getYear();
        int month = date.getMonth();
        String defaultValue = year + "&" + month + "&0,";
        ArrayList<UsageRecord> records = parseRecords(this.prefs.getString(
                "str_gprs_used_for_month", defaultValue));
        // Read, modify, write: the record for the current month is overwritten in place, otherwise
        // a new record is appended, and records for other months are kept. For example, with the
        // current key year 5, month 2 and gprs 40, the stored string "5&1&300," becomes
        // "5&1&300,5&2&40,".
        for (int i = 0; i < records.size(); i++)
        {
            UsageRecord entity = records.get(i);
            if (entity.year == year && entity.month == month)
            {
                entity.amount = gprs;
                found = true;
                break;
            }
        }
        if (!found)
        {
            UsageRecord entity = new UsageRecord(this);
            entity.year = year;
            entity.month = month;
            entity.amount = gprs;
            records.add(entity);
        }
        value = serializeRecords(records);
        prefsEditor.putString("str_gprs_used_for_month",
                value).commit();
    }

    @Override
    public final void setLastNetDataEntity(NetDataEntity entity)
    {
        // Numbers are written as strings, the form getLastNetDataEntity parses back.
        prefsEditor.putString("gprs_receiver", "" + entity.gprs_receiver);
        prefsEditor
                .putString("gprs_receiver_pks", "" + entity.gprs_receiver_pks);
        prefsEditor.putString("gprs_translate", "" + entity.gprs_translate);
        prefsEditor.putString("gprs_translate_pks", ""
                + entity.gprs_translate_pks);
        prefsEditor.putString("wifi_receiver", "" + entity.wifi_receiver);
        prefsEditor
                .putString("wifi_receiver_pks", "" + entity.wifi_receiver_pks);
        prefsEditor.putString("wifi_translate", "" + entity.wifi_translate);
        prefsEditor.putString("wifi_translate_pks", ""
                + entity.wifi_translate_pks);
        // One commit writes all eight values together.
        prefsEditor.commit();
    }

    @Override
    public final void setNetWorkServiceStatus(boolean status)
    {
        this.prefsEditor
                .putBoolean("netword_service_status",
                        status).commit();
    }

    @Override
    public final void setTotalGPRS(long total)
    {
        this.prefsEditor
                .putLong("total_gprs", total).commit();
    }

    @Override
    public final void setWifiUsedFlowForMonth(long wifidata)
    {
        String value = null;
        boolean found = false;
        Date date = new Date();
        int year = date.getYear();
        int month = date.getMonth();
        // Same read, modify, write as setGPRSUsedForMonth, on the Wi-Fi bytes key.
        String defaultValue = year + "&" + month + "&0,";
        ArrayList<UsageRecord> records = parseRecords(this.prefs.getString(
                "str_wifi_used_for_month", defaultValue));
        for (int i = 0; i < records.size(); i++)
        {
            UsageRecord entity = records.get(i);
            if (entity.year == year && entity.month == month)
            {
                entity.amount = wifidata;
                found = true;
                break;
            }
        }
        if (!found)
        {
            UsageRecord entity = new UsageRecord(this);
            entity.year = year;
            entity.month = month;
            entity.amount = wifidata;
            records.add(entity);
        }
        value = serializeRecords(records);
        prefsEditor.putString("str_wifi_used_for_month",
                value).commit();
    }

    @Override
    public final void setWifiUsedTimeForMonth(long wifitime)
    {
        String value = null;
        boolean found = false;
        Date date = new Date();
        int year = date.getYear();
        int month = date.getMonth();
        // Same read, modify, write as setGPRSUsedForMonth, on the Wi-Fi time key.
        String defaultValue = year + "&" + month + "&0,";
        ArrayList<UsageRecord> records = parseRecords(this.prefs.getString(
                "str_wifi_used_time_for_month", defaultValue));
        for (int i = 0; i < records.size(); i++)
        {
            UsageRecord entity = records.get(i);
            if (entity.year == year && entity.month == month)
            {
                entity.amount = wifitime;
                found = true;
                break;
            }
        }
        if (!found)
        {
            UsageRecord entity = new UsageRecord(this);
            entity.year = year;
            entity.month = month;
            entity.amount = wifitime;
            records.add(entity);
        }
        value = serializeRecords(records);
        prefsEditor.putString("str_wifi_used_time_for_month",
                value).commit();
    }

    /**
     * 把流量列表数据转成串数据
     * */
    private static String serializeRecords(ArrayList<UsageRecord> records)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < records.size(); i++)
        {
            UsageRecord entity = records.get(i);
            // Each record ends with a comma, which parseRecords uses to mark the end of a record.
            sb.append(entity.year).append("&").append(entity.month).append("&")
                    .append(entity.amount).append(",");
        }
        // An empty list returns null. The setters in this class always hold at least one record by
        // this point, so they never receive null.
        if (records.size() == 0)
        {
            return null;
        }
        return sb.toString();
    }

    /**
     * 把串数据转成流量列表
     * */
    private ArrayList<UsageRecord> parseRecords(String str)
    {
        // A null string yields one record with year, month and amount all 0. Otherwise each chunk
        // ending in a comma is split at its first two "&" into year, month and amount, and any
        // text after the last comma is ignored. For example, "5&1&300,7&2&40," gives (5,1,300) and
        // (7,2,40). A chunk without an "&", or with parts that are not numeric, throws.
        int end = 0;
        ArrayList<UsageRecord> records = new ArrayList<UsageRecord>();
        if (str == null)
        {
            UsageRecord item = new UsageRecord(this);
            item.year = 0;
            item.month = 0;
            item.amount = 0;
            records.add(item);
        }
        else
        {
            String value = null;
            String tmp = null;
            String year = null;
            String month = null;
            String totalData = null;
            int separator;
            end = str.indexOf(",");
            while (end != -1)
            {
                value = str.substring(0, end);
                separator = value.indexOf("&");
                year = value.substring(0, separator);
                tmp = value.substring(separator + 1);
                separator = tmp.indexOf("&");
                month = tmp.substring(0, separator);
                totalData = tmp.substring(separator + 1);

                UsageRecord item = new UsageRecord(this);
                item.year = Long.parseLong(year);
                item.month = Long.parseLong(month);
                item.amount = Long.parseLong(totalData);
                records.add(item);
                // 继续解析逗号后面剩余的记录
                if (end < str.length() - 1)
                {
                    // Drops the parsed chunk and its comma. When the comma is the last character,
                    // the loop ends instead.
                    str = str.substring(end + 1);
                    end = str.indexOf(",");
                }
                else
                {
                    end = -1;
                }
            }
        }
        return records;
    }
}
