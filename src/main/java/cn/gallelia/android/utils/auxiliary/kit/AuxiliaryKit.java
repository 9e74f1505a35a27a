package cn.gallelia.android.utils.auxiliary.kit;

/**
 * The app's entry in the debug kit's plugin list (BwApplication hands it to the kit at start-up).
 */
public class AuxiliaryKit {
}
