/*
 * Base of the classify result screens. onCreate reads the crop arguments, and onCreateView binds
 * the result list to a ResultAdapter. onViewCreated shows the image and lets the subclass start
 * observing. It then reads the image off the main thread, base64-encodes it and hands it to
 * uploadImage. The two abstract methods are where a subclass plugs in sending and observing.
 * showResults and setLoading are its hooks for updating the screen.
 */
package com.telvotor.identify.main.module.classify

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.classify.support.HiltBaseFragment
import com.telvotor.identify.R
import databinding.FragmentResultBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The result screens: shows the cropped image (arguments of CropToClassifyArgs), sends it as base64
 * through uploadImage and lists what observeViewModel hands to showResults.
 */
abstract class BaseClassifyFragment : HiltBaseFragment() {

    /**
     * Scoped to this fragment, so the view model survives view rebuilds and lives until the
     * fragment is destroyed.
     */
    val viewModel: ClassifyViewModel by viewModels()

    lateinit var binding: FragmentResultBinding

    var menuId: Int = 0
    var savedPath: String? = null
    var resultUri: Uri? = null
    var photoFrom = "photo"

    /** Set once a result came back; the image is then not sent again when the view is rebuilt. */
    var hasResult = false

    private val adapter = ResultAdapter()

    abstract fun uploadImage(imgString: String)

    abstract fun observeViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the field defaults above stay.
        arguments?.run {
            // getInt gives 0 when "menu" is missing.
            menuId = getInt("menu")
            savedPath = getString("saved_path")
            // API 33 added the typed getParcelable; older versions need the deprecated untyped
            // one.
            resultUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable("result_uri", Uri::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelable("result_uri")
            }
            photoFrom = getString("photo_from", "photo")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = FragmentResultBinding.inflate(inflater, container, false)
        binding.resultList.layoutManager = LinearLayoutManager(context)
        binding.resultList.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.image.setImageURI(resultUri)
        // Observation starts before the upload, so the observer is already registered when an
        // answer comes.
        observeViewModel()
        // Without a URI nothing is sent; setImageURI(null) above just clears the image.
        val uri = resultUri ?: return
        if (!hasResult) {
            setLoading(true)
            // The view lifecycle scope cancels this coroutine if the view is destroyed before it
            // ends.
            viewLifecycleOwner.lifecycleScope.launch {
                val imgString = withContext(Dispatchers.IO) {
                    // The whole file is read into memory on the IO dispatcher; NO_WRAP leaves out
                    // line breaks, so the result is one base64 line.
                    requireContext().contentResolver.openInputStream(uri)?.use {
                        Base64.encodeToString(it.readBytes(), Base64.NO_WRAP)
                    }
                } ?: ""
                // Back on the main thread here; if the stream could not be opened, uploadImage
                // still runs, with an empty string.
                uploadImage(imgString)
            }
        }
    }

    fun setLoading(loading: Boolean) {
        binding.loading.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun showResults(results: List<ClassifyItem>) {
        adapter.items = results
        // notifyDataSetChanged rebinds every row, as the adapter is not told what changed.
        adapter.notifyDataSetChanged()
    }

    class ResultHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.ai_title)
        val value: TextView = view.findViewById(R.id.ai_result)
    }

    class ResultAdapter : RecyclerView.Adapter<ResultHolder>() {
        var items: List<ClassifyItem> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultHolder =
            ResultHolder(LayoutInflater.from(parent.context).inflate(R.layout.ai_item_result, parent, false))

        override fun onBindViewHolder(holder: ResultHolder, position: Int) {
            val item = items[position]
            holder.name.text = item.name
            // A count (the counting result) is shown as pieces, a score as a percentage.
            holder.value.text = if (item.count > 0) {
                holder.itemView.context.getString(R.string.ai_piece_unit, item.count)
            } else {
                // Score is a fraction: 0.8734 times 100 formats as "87.3%"; String.format uses the
                // default locale, so the decimal mark may be a comma.
                String.format("%.1f%%", item.score * 100)
            }
        }

        override fun getItemCount(): Int = items.size
    }
}
