package zyxd.ycm.live.base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the launch pages (splash and splash ad), which set up their window and layout
 * themselves.
 */
open class MyBaseActivity2 : AppCompatActivity()
