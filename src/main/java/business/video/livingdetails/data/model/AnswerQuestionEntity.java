/*
 * Holds a live-room quiz question: its id, its title and its answer options as a list.
 */
package business.video.livingdetails.data.model;

import java.util.List;

import service.net.model.BaseModel;

public class AnswerQuestionEntity extends BaseModel<AnswerQuestionEntity> {
    public String question_id;
    public String title;
    public List<String> options;
}
