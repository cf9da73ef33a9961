package app.gnss.view

/**
 * Used where a completion action is required but nothing should happen.
 */
object NoOpAction : qb.j_2(0), pb.a_2 {
    override fun m(): Any {
        return eb.m_2.a
    }
}
