/*
 * Shows a permission-and-purchase screen with two horizontal image strips and looping background
 * audio. Tapping the upper button requests storage-write permission. Once it is granted, the
 * screen shows the price text and close button, enables the lower button and shifts emphasis from
 * the upper button to the lower one with an animation. Tapping the lower button or pressing back
 * starts a purchase flow whose product depends on the billing query. A successful purchase or the
 * close button opens PackIconSelectActivity and finishes this screen, while the lifecycle
 * callbacks start, pause and release the scrolling and the audio.
 */
package com.teldarel.iconchanger.thems.go.second

import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import adapter.ImageAdapter

import billing.BillingManager

import com.blankj.utilcode.util.PermissionUtils
import com.teldarel.iconchanger.thems.go.R
import com.teldarel.iconchanger.thems.go.app.PackBaseActivity
import com.teldarel.iconchanger.thems.go.choose.PackIconSelectActivity

class SecondPermissionActivity : PackBaseActivity() {
    private val topRecycler by lazy {
        findViewById<RecyclerView>(R.id.per_rv_top)
    }

    private val list2Recycler by lazy {
        findViewById<RecyclerView>(R.id.per_list2)
    }

    /**
     * Created on first access in onCreate; the same instance is then shared by onResume, onPause
     * and onDestroy.
     */
    private val player by lazy {
        MediaPlayer.create(this, R.raw.per_voice)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_pack_permission)

        findViewById<TextView>(R.id.tv_open).typeface = Typeface.DEFAULT_BOLD
        findViewById<TextView>(R.id.tv_start).typeface = Typeface.DEFAULT_BOLD

        // 设置播放完成监听器
        player.setOnCompletionListener {
            // Restarting from the completion listener makes the audio loop until onPause pauses it
            // or onDestroy stops it.
            player.start() // 重新从头开始播放
        }

        // 设置按钮点击监听器
        findViewById<View>(R.id.rec_1).setOnClickListener {
        }

        findViewById<View>(R.id.rec_float_2).setOnClickListener {
        }

        findViewById<android.widget.ImageView>(R.id.close).setOnClickListener {
            startActivity(Intent(this, PackIconSelectActivity::class.java))
            finish()
        }

        // 设置底部按钮文字
        findViewById<TextView>(R.id.btm).text = if (BillingManager.INSTANCE.queryPurchaseWithProductId(null)) {
            // The format arguments fill main_btm in order: the intro price of "201", the fallback
            // price of "201", then the fallback price of "204year".
            getString(
                R.string.main_btm,
                BillingManager.INSTANCE.getIntroPrice("201"),
                BillingManager.INSTANCE.getFallbackPrice("201"),
                BillingManager.INSTANCE.getFallbackPrice("204year")
            )
        } else {
            getString(
                R.string.main_btm,
                BillingManager.INSTANCE.getIntroPrice("201"),
                BillingManager.INSTANCE.getFallbackPrice("201"),
                BillingManager.INSTANCE.getFallbackPrice("204year")
            )
        }

        // 设置浮动按钮动画
        val flShang = findViewById<View>(R.id.fl_shang)
        val flXia = findViewById<View>(R.id.fl_xia)
        val rflShang = findViewById<View>(R.id.rfl_shang)
        val rflXia = findViewById<View>(R.id.rfl_xia)

        // 初始状态：disabled 样式
        flXia.isEnabled = false
        // The lower button starts disabled and shrunk to 0.9 so it reads as secondary; the upper
        // button keeps full size until the animation shrinks it.
        flXia.scaleY = 0.9f
        flXia.scaleX = 0.9f

        // Only the allGranted case changes the UI; a denial leaves the lower button disabled, and
        // the user can tap again to re-request.
        flShang.setOnClickListener { view ->
            PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback { allGranted, grantedList, deniedForeverList, deniedList ->
                    if (allGranted) {
                        // 授予权限，切换UI
                        findViewById<TextView>(R.id.btm).visibility = View.VISIBLE
                        findViewById<android.widget.ImageView>(R.id.close).visibility = View.VISIBLE
                        // Here view is flShang itself, which is dimmed after the grant.
                        view.alpha = 0.3f
                        rflShang.visibility = View.GONE
                        flXia.isEnabled = true
                        flXia.alpha = 1f
                        rflXia.visibility = View.VISIBLE
                        // The animation starts flXia's alpha from 0.5, so the alpha of 1 set just
                        // above is briefly overridden.
                        startPulseAnimations(flXia, flShang)
                    }
                }
                .request()
        }

        flXia.setOnClickListener {
            checkPermissionAndProceed()
        }

        setupRecyclerView(
            recyclerView = topRecycler,
            imageResIds = listOf(R.mipmap.p1, R.mipmap.p2, R.mipmap.p3, R.mipmap.p4),
            isReverse = false
        )

        setupRecyclerView(
            recyclerView = list2Recycler,
            imageResIds = listOf(R.mipmap.p5, R.mipmap.p6, R.mipmap.p7, R.mipmap.p8),
            isReverse = true
        )
    }

    // 根据订阅状态选择商品发起购买，成功后进入图标选择页
    private fun checkPermissionAndProceed() {
        if (BillingManager.INSTANCE.queryPurchaseWithProductId(null)) {
            // If the query returns true, product "203" is bought, otherwise "201"; only the
            // success callback navigates, and the failure lambda does nothing, so the user stays
            // on this screen.
            BillingManager.INSTANCE.launchPurchaseFlow(this, "203", {
                startActivity(Intent(this, PackIconSelectActivity::class.java))
                finish()
            }, {}, BillingManager.NoopAction.INSTANCE)
        } else {
            BillingManager.INSTANCE.launchPurchaseFlow(this, "201", {
                startActivity(Intent(this, PackIconSelectActivity::class.java))
                finish()
            }, {}, BillingManager.NoopAction.INSTANCE)
        }
    }

    /**
     * Four 500 ms animators start back to back, so they run together and each runs once. The lower
     * button grows from 0.9 to 1.0 scale and fades from 0.5 to 1.0 alpha, while the upper button
     * shrinks from 1.0 to 0.9 and fades from 1.0 to 0.5.
     */
    private fun startPulseAnimations(flXia: View, flShang: View) {
        // 小按钮：0.9 -> 1.0 放大动画
        val animatorXiaUp = ValueAnimator.ofFloat(0.9f, 1f).apply {
            duration = 500 // 0.5 秒
            addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                flXia.scaleX = value
                flXia.scaleY = value
            }
        }

        // 大按钮：1.0 -> 0.9 缩小动画
        val animatorShangDown = ValueAnimator.ofFloat(1f, 0.9f).apply {
            duration = 500
            addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                flShang.scaleX = value
                flShang.scaleY = value
            }
        }

        // 透明度动画
        val alphaXiaUp = ValueAnimator.ofFloat(0.5f, 1f).apply {
            duration = 500
            addUpdateListener { animator ->
                flXia.alpha = animator.animatedValue as Float
            }
        }
        val alphaShangDown = ValueAnimator.ofFloat(1f, 0.5f).apply {
            duration = 500
            addUpdateListener { animator ->
                flShang.alpha = animator.animatedValue as Float
            }
        }

        animatorXiaUp.start()
        alphaXiaUp.start()
        animatorShangDown.start()
        alphaShangDown.start()
    }

    /**
     * The second strip uses a reversed layout, so it lays out from the opposite end of the first
     * strip.
     */
    private fun setupRecyclerView(
        recyclerView: RecyclerView, imageResIds: List<Int>, isReverse: Boolean
    ) {
        // 适配器
        recyclerView.adapter = ImageAdapter(imageResIds)

        // 布局管理器
        recyclerView.layoutManager = ScrollLayoutMana(this).apply {
            setReverseLayout(isReverse)
            setOrientation(RecyclerView.HORIZONTAL)
        }
    }

    override fun onBackPressed() {

        // super is not called, so back never closes the screen; it launches the same purchase flow
        // as the lower button.
        checkPermissionAndProceed()
    }


    override fun onResume() {
        super.onResume()
        // 恢复滚动状态
        topRecycler.smoothScrollToPosition(Int.MAX_VALUE / 2)
        list2Recycler.smoothScrollToPosition(Int.MAX_VALUE / 2)
        player.start() // 恢复音乐播放
    }

    override fun onPause() {
        super.onPause()
        // 停止滚动动画
        topRecycler.stopScroll()
        list2Recycler.stopScroll()
        player.pause() // 暂停音乐播放
    }

    override fun onDestroy() {
        // The player is stopped and released before super.onDestroy while the activity is still
        // being torn down.
        player.stop() // 停止音乐播放
        // After release the player must not be used again, and the lazy property would hand back
        // this same released instance.
        player.release()
        super.onDestroy()
    }
}
