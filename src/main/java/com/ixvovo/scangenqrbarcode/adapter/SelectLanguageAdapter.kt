/*
 * Binds a list of ConfigLanguage.ModelLanguage entries to card rows that show a circular flag and
 * a name, with card colors marking whether each entry is active. The adapter reads mList on every
 * bind but never changes it. The click listener supplied by the caller may change the active
 * flags, and the adapter then calls notifyDataSetChanged so every row repaints from the updated
 * list.
 */
package com.ixvovo.scangenqrbarcode.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.ixvovo.scangenqrbarcode.R
import com.ixvovo.scangenqrbarcode.settings.ConfigLanguage

class SelectLanguageAdapter(private val mContext: Context, internal val activity: Activity, var mList: java.util.ArrayList<ConfigLanguage.ModelLanguage>, private val itemClickListener:  SelectLanguageAdapter.ItemClickListener) : RecyclerView.Adapter<SelectLanguageAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =  LayoutInflater.from(parent.context).inflate(R.layout.custom_list_language, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mList[position]

        holder.nameTV.text = data.name

        // Load the flag as a circular bitmap
        Glide.with(activity)
            .asBitmap()
            .load(data.image)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(object : BitmapImageViewTarget(holder.imageIV) {
                // Replaces the default bitmap display: the loaded bitmap is wrapped in a
                // RoundedBitmapDrawable with isCircular set, which clips it to a circle sized by
                // its shorter side. Memory and disk caching are both skipped, so every bind
                // decodes the flag again.
                override fun setResource(resource: Bitmap?) {
                    val circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(activity.resources, resource)
                    circularBitmapDrawable.isCircular = true
                    holder.imageIV.setImageDrawable(circularBitmapDrawable)
                }
            })

        // Each branch sets both colors because rows are recycled: a row that was showing an active
        // entry must be reset to black on white when it rebinds to an inactive one.
        if(data.active){
            holder.nameTV.setTextColor(activity.resources.getColor(R.color.colorWhite))
            holder.itemCV.setCardBackgroundColor(activity.resources.getColor(R.color.colorAccent))
        }else
        {
            holder.nameTV.setTextColor(activity.resources.getColor(R.color.colorBlack))
            holder.itemCV.setCardBackgroundColor(activity.resources.getColor(R.color.colorWhite))
        }

        // Passes the position captured at bind time. The notifyDataSetChanged that follows rebinds
        // all rows, so whatever active flags the listener set take effect at once.
        holder.itemCV.setOnClickListener{
            itemClickListener.onMyClick(position)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Looks up the three child views once per inflated row, so later binds reuse them without
     * searching again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var itemCV : CardView = itemView.findViewById(R.id.itemCV)
        var imageIV : ImageView = itemView.findViewById(R.id.imageIV)
        var nameTV : TextView = itemView.findViewById(R.id.nameTV)
    }
    interface ItemClickListener {
        fun onMyClick(position: Int)
    }
}
