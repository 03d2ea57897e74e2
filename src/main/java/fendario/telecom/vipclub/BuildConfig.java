package fendario.telecom.vipclub;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
