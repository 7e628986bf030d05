package app.callback

import com.jaltavel.baselibrary.base.LoadingDisplay

/** The report screen fed by FReportPresenter. */
interface ReportView : LoadingDisplay {
    fun loadReportList(list: List<String>)

    fun reportSuccess()
}
