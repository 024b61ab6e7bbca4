package cn.alnozo.SkyShield;

public final class R {
    private R() {}//私有化构造

    /** String 资源就是管理应用中使用的静态文字 */
    public static final class string {

        public static final int app_name = 0x7f13017f;

        private string() {}//私有化构造
    }
}
