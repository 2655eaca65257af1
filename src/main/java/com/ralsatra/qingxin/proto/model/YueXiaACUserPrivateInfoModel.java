/*
 * Holds the signed-in user's private profile as Gson fills it by field name, so the snake_case
 * fields mirror JSON keys and renaming one breaks the mapping. Absent keys leave strings and
 * nested objects null and numbers 0.
 */
package com.ralsatra.qingxin.proto.model;

/** 我的私密资料 */
public class YueXiaACUserPrivateInfoModel {
    private String mobile, height, weight, sign, city, birth, occupation;
    private int gender, real_auth_status, can_video_chat;
    /**
     * Groups one task entry per profile item, each with a status and a coin amount.
     */
    private TaskInfo task_info;

    public static class TaskInfo {
        /**
         * Each field is null when the server omits that task.
         */
        private TaskItem city, tags, height, weight, sign;

        public TaskItem getCity() {
            return city;
        }

        public TaskItem getTags() {
            return tags;
        }

        public TaskItem getHeight() {
            return height;
        }

        public TaskItem getWeight() {
            return weight;
        }

        public TaskItem getSign() {
            return sign;
        }
    }

    public static class TaskItem {
        private int status;
        private int coin;

        public int getStatus() {
            return status;
        }

        public int getCoin() {
            return coin;
        }
    }

    public String getMobile() {
        return mobile;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getSign() {
        return sign;
    }

    public String getCity() {
        return city;
    }

    public String getBirth() {
        return birth;
    }

    public String getOccupation() {
        return occupation;
    }

    public int getGender() {
        return gender;
    }

    public int getReal_auth_status() {
        return real_auth_status;
    }

    public int getCan_video_chat() {
        return can_video_chat;
    }

    public TaskInfo getTask_info() {
        return task_info;
    }
}
