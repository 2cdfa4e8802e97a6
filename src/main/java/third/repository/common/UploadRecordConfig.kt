/*
 * Data class keyed by a source file path plus optional video start and end times and a
 * compress-parameter hash. Each field a factory leaves out is -1, and the generated equals and
 * hashCode cover all four private fields.
 */
package third.repository.common

data class UploadRecordConfig(
    private val sourceFilePath: String,
    private val videoStartTime: Int = -1,
    private val videoEndTime: Int = -1,
    private val compressParamsHashCode: Int = -1,
) {
    companion object {
        @JvmStatic
        fun fromSource(sourceFilePath: String) : UploadRecordConfig {
            return UploadRecordConfig(sourceFilePath = sourceFilePath)
        }

        @JvmStatic
        fun fromSourceWithHash(sourceFilePath: String, compressParamsHashCode: Int) : UploadRecordConfig {
            return UploadRecordConfig(
                sourceFilePath = sourceFilePath,
                compressParamsHashCode = compressParamsHashCode
            )
        }

        @JvmStatic
        fun fromSourceWithTimes(sourceFilePath: String, videoEndTime: Int, videoStartTime: Int) : UploadRecordConfig {
            return UploadRecordConfig(
                sourceFilePath = sourceFilePath,
                videoStartTime = videoStartTime,
                videoEndTime = videoEndTime
            )
        }
    }
}
