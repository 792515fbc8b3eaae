/*
 * A plain holder of three package-visible longs, all zero until set.
 */
package unnamed;

/**
 * 一个月的用量记录: "year&month&amount,".
 */
final class UsageRecord
{
    long year;
    long month;
    long amount;

    UsageRecord(NetworkDaoImpl owner)
    {
    }
}
