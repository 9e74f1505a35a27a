package cn.gallelia.android.model.bean;

/**
 * The answer of a baby update (user/baby/update); the app only takes its arrival as success.
 */
public class BabyInfo {
}
