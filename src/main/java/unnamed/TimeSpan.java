package unnamed;

/**
 * 时间范围描述
 */
public final class TimeSpan {

    /**
     * 时间范围起始时间。
     */
    public long startTime = 0;

    /**
     * 时间范围结束时间。
     */
    public long endTime = 0;

}
