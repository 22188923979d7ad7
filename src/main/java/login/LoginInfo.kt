package login

/**
 * 登录信息
 */
data class LoginInfo(
    val token: String? = null,
    private val username: String? = null,
    private val balance: Double? = null,
    private val bonusBalance: Double? = null,
    private val transactionBalance: Double? = null,
    private val brokerage: Double? = null,
    val openId: String? = null,
    private val unionId: String? = null,
    val id: String? = null,
    private val avatarUrl: String? = null,
    private val classId: String? = null,
    private val className: String? = null,
    private val gradeId: String? = null,
    private val gradeName: String? = null,
    val mobile: String? = null,
    private val mpOpenId: String? = null,
    private val nickname: String? = null,
    private val schoolId: String? = null,
    private val schoolName: String? = null,
    private val hasPlan: Boolean? = null,
    private val status: String? = null,
    val bookId: String? = null,
    /** 已测评的等级；空表示还没有等级 */
    val level: String? = null
) {
    /**
     * token, openId, id, mobile, bookId and level are public; the other fields stay private. Gson fills and writes the private
     * fields by reflection, and because every parameter has a default, a no-argument constructor
     * exists for it.
     */
    val token1: String? get() = token
    val id1: String? get() = id
    val mobile1: String? get() = mobile
    val openId1: String? get() = openId
    val bookId1: String? get() = bookId
}
