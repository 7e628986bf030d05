/*
 * Picks which family challenge task to show, ordering tasks by limitScore and comparing those
 * limits with a score. pickCurrentTask and indexOfCurrentTask take the score from the first
 * element's completeScore, so all tasks in a list are expected to share it. pickTaskByScore
 * receives the score as an argument instead.
 */
package app.chat2

import com.jaltavel.baselibrary.bean.FamilyChallengeTasks

/**
 * 家族任务选择工具类
 *
 * 提供基于分数和状态的通用任务选择逻辑
 */
object FamilyTaskSelector {

  /**
   * 选择当前任务：依次取 status == 3 的任务、已达分数且 status == 2 的任务、
   * 已达分数且 status 为 1 或 4 的最高分任务
   */
  fun pickCurrentTask(list: List<FamilyChallengeTasks>?): FamilyChallengeTasks? {
    // A null or empty list gives null.
    if (list.isNullOrEmpty()) return null
    val score = list[0].completeScore

    val sorted = list.sortedWith { a, b ->
      compareValues(a.limitScore, b.limitScore)
    }

    // Example with score 50, limits 10, 30 and 60, no status 3 task and no reached status 2 task:
    // the last status 1 or 4 task with a limit of at most 50 wins, which is the one at 30.
    return sorted.firstOrNull { it.status == 3 }
      ?: sorted.firstOrNull {
        it.status == 2 && score >= it.limitScore
      }
      ?: sorted.lastOrNull {
        (it.status == 1 || it.status == 4) && score >= it.limitScore
      }
  }

  /**
   * 根据分数选择任务
   */
  fun pickTaskByScore(tasks: List<FamilyChallengeTasks>, score: Int): FamilyChallengeTasks? {
    val sorted = tasks.sortedWith { a, b ->
      compareValues(a.limitScore, b.limitScore)
    }

    // Prefers the highest reached task with status 1, then the first task not yet reached, then
    // the highest task. Only an empty list gives null.
    return sorted.lastOrNull {
      it.status == 1 && score >= it.limitScore
    }
      ?: sorted.firstOrNull { score < it.limitScore }
      ?: sorted.lastOrNull()
  }

  /**
   * 找到当前任务的索引
   */
  fun indexOfCurrentTask(list: List<FamilyChallengeTasks>?): Int {
    if (list.isNullOrEmpty()) return 0
    val score = list[0].completeScore

    val sorted = list.sortedWith { a, b ->
      compareValues(a.limitScore, b.limitScore)
    }
    // The index is looked up in the original list, not the sorted one. If no limit has been
    // reached, index 0 is returned.
    val currentTask = sorted.lastOrNull { score >= it.limitScore }
    return list.indexOf(currentTask ?: return 0)
  }
}
