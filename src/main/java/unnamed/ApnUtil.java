/*
 * Maps an APN name to one of the six known APN type strings by a case-insensitive prefix match. It
 * also recognises "default", and returns an empty string for anything else. NET_APN_NAMES and
 * WAP_APN_NAMES group the net and wap names. They take the values the non-final ApnNames fields
 * hold when the class initialises.
 */
package unnamed;

/**
 * APN设置工具类
 */
public final class ApnUtil {

    public static final class ApnNames {
        public static String CM_WAP = "cmwap";
        public static String CM_NET = "cmnet";

        public static String THREE_G_WAP = "3gwap";
        public static String THREE_G_NET = "3gnet";

        public static String UNI_WAP = "uniwap";
        public static String UNI_NET = "uninet";
    }

    static {
        String[] allApnNames = {ApnNames.CM_WAP, ApnNames.CM_NET, ApnNames.THREE_G_WAP,
                ApnNames.THREE_G_NET, ApnNames.UNI_WAP, ApnNames.UNI_NET};
    }

    public static String[] NET_APN_NAMES = new String[]{ApnNames.CM_NET, ApnNames.THREE_G_NET,
            ApnNames.UNI_NET};
    public static String[] WAP_APN_NAMES = new String[]{ApnNames.CM_WAP, ApnNames.THREE_G_WAP,
            ApnNames.UNI_WAP};

    /**
     * 根据名称，判断APN的类型
     *
     * @param name APN名称
     * @return APN类型, 为空字符串表示无法識別
     */
    public static String resolveApnType(String name) {
        String retval;
        // Null or empty input gives "" instead of throwing.
        if ("".equals(name) || name == null) {
            retval = "";
        } else {
            // Lower-casing makes the match case-insensitive, and only the start of the name is
            // tested. For example, "UniNet_1" lower-cases to "uninet_1" and resolves to "uninet".
            String lowerCaseName = name.toLowerCase();
            if (lowerCaseName.startsWith(ApnNames.CM_NET)) {
                retval = ApnNames.CM_NET;
            } else if (lowerCaseName.startsWith(ApnNames.CM_WAP)) {
                retval = ApnNames.CM_WAP;
            } else if (lowerCaseName.startsWith(ApnNames.THREE_G_NET)) {
                retval = ApnNames.THREE_G_NET;
            } else if (lowerCaseName.startsWith(ApnNames.THREE_G_WAP)) {
                retval = ApnNames.THREE_G_WAP;
            } else if (lowerCaseName.startsWith(ApnNames.UNI_NET)) {
                retval = ApnNames.UNI_NET;
            } else if (lowerCaseName.startsWith(ApnNames.UNI_WAP)) {
                retval = ApnNames.UNI_WAP;
            } else if (lowerCaseName.startsWith("default")) {
                retval = "default";
            } else {
                // Names that match no prefix, such as "internet", fall back to "".
                retval = "";
            }
        }
        return retval;
    }
}
