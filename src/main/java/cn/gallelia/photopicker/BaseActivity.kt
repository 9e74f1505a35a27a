package cn.gallelia.photopicker

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the picker screens.
 */
open class BaseActivity : AppCompatActivity()
