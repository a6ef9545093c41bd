/*
 * Binds one storefront row of banners, loading for each item the tablet-landscape image or the
 * mobile image according to the is_tablet resource, and passes taps to the row's callback. The
 * view holders keep no references, so every bind looks the image view up again.
 */
package com.calnovo.baseapplication.common.presentation.storefront.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.drawable.util.ImageLoader
import app.toc.model.ContentEntity
import com.audiencemedia.app286.R

/**
 * The banners of one storefront row; a tap hands the banner to [onClick].
 */
class BannerAdapter(
    private val banners: List<ContentEntity>,
    private val onClick: (ContentEntity) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = banners.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.storefront_banner_item, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val banner = banners[position]
        // This is read from the item's resources on every bind, so the image choice follows the
        // is_tablet value of the current configuration.
        val tablet = holder.itemView.resources.getBoolean(com.calnovo.sdk.R.bool.is_tablet)
        ImageLoader.loadImage(
            holder.itemView.findViewById<ImageView>(R.id.iv_banner),
            if (tablet) banner.imageTabletLandscape else banner.imageMobile
        )
        // The listener is replaced on every bind, so a recycled view always reports the banner it
        // now shows.
        holder.itemView.setOnClickListener { onClick(banner) }
    }
}
